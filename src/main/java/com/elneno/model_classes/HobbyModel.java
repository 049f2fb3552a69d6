package com.elneno.model_classes;

/**
 * One hobby row of the profile screen, built by hand from the getAllHobbies reply.
 * is_checked is "1" when selected, "0" otherwise.
 */
public class HobbyModel {

    private String name_en;
    private String id;
    private String is_checked;

    public HobbyModel(String name_en, String id, String is_checked) {
        this.name_en = name_en;
        this.id = id;
        this.is_checked = is_checked;
    }

    public String getName_en() {
        return name_en;
    }

    public String getId() {
        return id;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
