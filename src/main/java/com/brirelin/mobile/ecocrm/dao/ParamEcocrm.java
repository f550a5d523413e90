/*
 * Holds one row of the ECOCRM_PARAM table: a local id, an integer key, a text value and an active
 * flag. ParamEcocrmDao builds it from cursor rows and writes its fields back, using the full
 * constructor in the same column order.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_PARAM".
 */
public class ParamEcocrm {

    /**
     * Null until the row is inserted; ParamEcocrmDao then sets it to the generated row id.
     */
    private Long id;
    private long clefParamEcocrm;
    private String param;
    private boolean actif;

    public ParamEcocrm() {
    }

    public ParamEcocrm(Long id, long clefParamEcocrm, String param, boolean actif) {
        this.id = id;
        this.clefParamEcocrm = clefParamEcocrm;
        this.param = param;
        this.actif = actif;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getClefParamEcocrm() {
        return clefParamEcocrm;
    }

    public void setClefParamEcocrm(long clefParamEcocrm) {
        this.clefParamEcocrm = clefParamEcocrm;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean getActif() {
        return actif;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }
}
