/*
 * Holds six upload states, coded 1 to 6, and parse maps a code back to its state. It carries no
 * labels and does not implement IDictionary.
 */
package net.ralrivel.project.wisdom.dictionary;

public enum WeikeDataUploaderStateEnum {
    SUCCESS(1),
    FAILURE(2),
    UPLOADING(3),
    PAUSE(4),
    DELETE(5),
    STOP(6);

    /**
     * Public, so callers can read it directly as well as through getVal.
     */
    public int val;

    WeikeDataUploaderStateEnum(int val) {
        this.val = val;
    }

    public int getVal() {
        return this.val;
    }

    public static WeikeDataUploaderStateEnum parse(int val) {
        WeikeDataUploaderStateEnum state = null;
        // There is no default branch, so codes outside 1 to 6 leave state as null, and null is
        // returned.
        switch (val) {
            case 1:
                state = SUCCESS;
                break;
            case 2:
                state = FAILURE;
                break;
            case 3:
                state = UPLOADING;
                break;
            case 4:
                state = PAUSE;
                break;
            case 5:
                state = DELETE;
                break;
            case 6:
                state = STOP;
                break;
        }
        return state;
    }
}
