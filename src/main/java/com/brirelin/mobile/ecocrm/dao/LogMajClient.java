/*
 * Holds one row of table ECOCRM_LOG_MAJ_CLIENT, which LogMajClientDao fills and reads in the field
 * order id, dateS, heureS, datetime. id stays null until an insert assigns the rowid. dateS and
 * heureS must be non-null before saving, while datetime may be null and is stored as epoch
 * milliseconds.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_LOG_MAJ_CLIENT".
 */
public class LogMajClient {

    private Long id;
    private String dateS;
    private String heureS;
    private java.util.Date datetime;

    public LogMajClient() {
    }

    public LogMajClient(Long id, String dateS, String heureS, java.util.Date datetime) {
        this.id = id;
        this.dateS = dateS;
        this.heureS = heureS;
        this.datetime = datetime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDateS() {
        return dateS;
    }

    public void setDateS(String dateS) {
        this.dateS = dateS;
    }

    public String getHeureS() {
        return heureS;
    }

    public void setHeureS(String heureS) {
        this.heureS = heureS;
    }

    public java.util.Date getDatetime() {
        return datetime;
    }

    public void setDatetime(java.util.Date datetime) {
        this.datetime = datetime;
    }
}
