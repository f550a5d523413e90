/*
 * Data holder for one ECOCRM_COMMERCIAL row. id is the SQLite row key and stays null before
 * CommercialDao inserts the object; clefCommercial and nomCommercial are stored columns.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_COMMERCIAL".
 */
public class Commercial {

    private Long id;
    private int clefCommercial;
    private String nomCommercial;

    public Commercial() {
    }

    public Commercial(Long id, int clefCommercial, String nomCommercial) {
        this.id = id;
        this.clefCommercial = clefCommercial;
        this.nomCommercial = nomCommercial;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefCommercial() {
        return clefCommercial;
    }

    public void setClefCommercial(int clefCommercial) {
        this.clefCommercial = clefCommercial;
    }

    public String getNomCommercial() {
        return nomCommercial;
    }

    public void setNomCommercial(String nomCommercial) {
        this.nomCommercial = nomCommercial;
    }

    /**
     * Returns only the name, so list and spinner adapters built over these objects display it.
     */
    @Override
    public String toString() {
        return nomCommercial;
    }
}
