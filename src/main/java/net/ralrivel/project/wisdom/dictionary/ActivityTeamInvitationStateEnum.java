/*
 * Models four team invitation states for an activity, pending, accepted, refused and expired, as
 * codes 1 to 4. Each constant exposes its code and Chinese label through IDictionary. parse turns
 * a stored code back into a constant, and getEnumValues lists all four in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum ActivityTeamInvitationStateEnum implements IDictionary {
    Invitations(1,"待通过"),
    Received(2,"通过"),
    Refused(3,"拒绝"),
    TimeOut(4,"过期");
    private int value;
    private String label;
    private ActivityTeamInvitationStateEnum(int value,String label){
        this.value = value;
        this.label =label;
    }
    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * Out-of-range codes return null rather than throwing.
     */
    public static ActivityTeamInvitationStateEnum parse(int value) {
        ActivityTeamInvitationStateEnum atise =null;
        switch (value){
            case 1 :
                atise =Invitations;
                break;
            case 2 :
                atise =Received;
                break;
            case 3 :
               atise =Refused;
                break;
            case 4 :
                atise =TimeOut;
                break;

        }
        return atise;
    }

    public static List<ActivityTeamInvitationStateEnum> getEnumValues() {
        return Arrays.asList(ActivityTeamInvitationStateEnum.values());
    }
}
