package com.belrebex.base.core.db.generator;

/**
 * A business card row of the Rolodex module's table (the module is not in this tree).
 */
public class RolodexInfo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
