/*
 * Describes one works file for a team by its path, name and works type, all held as strings with
 * direct getters and setters.
 */
package net.ralrivel.project.wisdom.entity;

public class TeamCreateTeamWorksTypeEntity extends CommitEntity {

    /**
     * The path is null until setWorksFilePath is called, and this class does not check that it
     * points anywhere.
     */
    private String worksFilePath;
    private String worksName;
    private String worksType;

    public void setWorksFilePath(String worksFilePath) {
        this.worksFilePath = worksFilePath;
    }
    public String getWorksFilePath() {
        return worksFilePath;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }
    public void setWorksType(String worksType) {
        this.worksType = worksType;
    }

    public String getWorksName() {
        return worksName;
    }
    public String getWorksType() {
        return worksType;
    }
}
