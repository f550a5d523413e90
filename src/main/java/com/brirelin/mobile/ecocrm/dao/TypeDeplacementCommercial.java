/*
 * Holds one row of ECOCRM_TYPE_DEP_COMM: a local id, an integer key and a text label.
 * TypeDeplacementCommercialDao fills and persists it in that column order.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_TYPE_DEP_COMM".
 */
public class TypeDeplacementCommercial {

    /**
     * Stays null until the DAO inserts the row and copies back the generated row id.
     */
    private Long id;
    private int clefTypeDeplacementCommercial;
    private String libelleTypeDeplacementCommercial;

    public TypeDeplacementCommercial() {
    }

    public TypeDeplacementCommercial(Long id, int clefTypeDeplacementCommercial, String libelleTypeDeplacementCommercial) {
        this.id = id;
        this.clefTypeDeplacementCommercial = clefTypeDeplacementCommercial;
        this.libelleTypeDeplacementCommercial = libelleTypeDeplacementCommercial;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefTypeDeplacementCommercial() {
        return clefTypeDeplacementCommercial;
    }

    public void setClefTypeDeplacementCommercial(int clefTypeDeplacementCommercial) {
        this.clefTypeDeplacementCommercial = clefTypeDeplacementCommercial;
    }

    public String getLibelleTypeDeplacementCommercial() {
        return libelleTypeDeplacementCommercial;
    }

    public void setLibelleTypeDeplacementCommercial(String libelleTypeDeplacementCommercial) {
        this.libelleTypeDeplacementCommercial = libelleTypeDeplacementCommercial;
    }

    /**
     * Returns only the label, so any code that shows the object through toString, such as a list
     * adapter, displays that text; it is null when the label was never set.
     */
    @Override
    public String toString() {
        return libelleTypeDeplacementCommercial;
    }
}
