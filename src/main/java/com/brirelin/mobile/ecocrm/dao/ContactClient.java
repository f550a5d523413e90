/*
 * Mutable holder for one ECOCRM_CONTACT_CLIENT row: a nullable Long row id, three int keys and
 * seven strings, filled by the all-argument constructor or by setters and returned unchanged.
 * toString returns a separately stored display string instead of building one from the name parts,
 * so that field must be filled for a list of contacts to show readable entries.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_CONTACT_CLIENT".
 */
public class ContactClient {

    /**
     * Null until a row key is assigned; the three clef fields are ints and read 0 after the
     * no-argument constructor.
     */
    private Long id;
    private int clefContactClientMobile;
    /**
     * Only the int is held, with no reference to a Client object, so any link to a client goes
     * through this value.
     */
    private int clefClientMobile;
    private int clefCiviliteContactClientMobile;
    /**
     * Sits beside its int key clefCiviliteContactClientMobile, and setting one leaves the other
     * unchanged.
     */
    private String civiliteContactClientMobile;
    private String nomContactClientMobile;
    private String prenomContactClientMobile;
    /**
     * tel, portable and mail are stored as given, with no format check, and any of them may be
     * null.
     */
    private String telContactClientMobile;
    private String portableContactClientMobile;
    private String mailContactClientMobile;
    /**
     * Display string read only by toString. It is not derived from nom and prenom, so renaming a
     * contact through those setters leaves the shown text as it was until this field is set too.
     */
    private String nomContactClientMobileToString;

    public ContactClient() {
    }

    /**
     * Eleven positional arguments in field order. The three ints share a type, and so do the eight
     * strings, so swapping two neighbours still compiles and stores values in the wrong fields.
     */
    public ContactClient(Long id, int clefContactClientMobile, int clefClientMobile, int clefCiviliteContactClientMobile, String civiliteContactClientMobile, String nomContactClientMobile, String prenomContactClientMobile, String telContactClientMobile, String portableContactClientMobile, String mailContactClientMobile, String nomContactClientMobileToString) {
        this.id = id;
        this.clefContactClientMobile = clefContactClientMobile;
        this.clefClientMobile = clefClientMobile;
        this.clefCiviliteContactClientMobile = clefCiviliteContactClientMobile;
        this.civiliteContactClientMobile = civiliteContactClientMobile;
        this.nomContactClientMobile = nomContactClientMobile;
        this.prenomContactClientMobile = prenomContactClientMobile;
        this.telContactClientMobile = telContactClientMobile;
        this.portableContactClientMobile = portableContactClientMobile;
        this.mailContactClientMobile = mailContactClientMobile;
        this.nomContactClientMobileToString = nomContactClientMobileToString;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefContactClientMobile() {
        return clefContactClientMobile;
    }

    public void setClefContactClientMobile(int clefContactClientMobile) {
        this.clefContactClientMobile = clefContactClientMobile;
    }

    public int getClefClientMobile() {
        return clefClientMobile;
    }

    public void setClefClientMobile(int clefClientMobile) {
        this.clefClientMobile = clefClientMobile;
    }

    public int getClefCiviliteContactClientMobile() {
        return clefCiviliteContactClientMobile;
    }

    public void setClefCiviliteContactClientMobile(int clefCiviliteContactClientMobile) {
        this.clefCiviliteContactClientMobile = clefCiviliteContactClientMobile;
    }

    public String getCiviliteContactClientMobile() {
        return civiliteContactClientMobile;
    }

    public void setCiviliteContactClientMobile(String civiliteContactClientMobile) {
        this.civiliteContactClientMobile = civiliteContactClientMobile;
    }

    public String getNomContactClientMobile() {
        return nomContactClientMobile;
    }

    public void setNomContactClientMobile(String nomContactClientMobile) {
        this.nomContactClientMobile = nomContactClientMobile;
    }

    public String getPrenomContactClientMobile() {
        return prenomContactClientMobile;
    }

    public void setPrenomContactClientMobile(String prenomContactClientMobile) {
        this.prenomContactClientMobile = prenomContactClientMobile;
    }

    public String getTelContactClientMobile() {
        return telContactClientMobile;
    }

    public void setTelContactClientMobile(String telContactClientMobile) {
        this.telContactClientMobile = telContactClientMobile;
    }

    public String getPortableContactClientMobile() {
        return portableContactClientMobile;
    }

    public void setPortableContactClientMobile(String portableContactClientMobile) {
        this.portableContactClientMobile = portableContactClientMobile;
    }

    public String getMailContactClientMobile() {
        return mailContactClientMobile;
    }

    public void setMailContactClientMobile(String mailContactClientMobile) {
        this.mailContactClientMobile = mailContactClientMobile;
    }

    public String getNomContactClientMobileToString() {
        return nomContactClientMobileToString;
    }

    /**
     * Call this after changing the name fields if the shown text should follow them.
     */
    public void setNomContactClientMobileToString(String nomContactClientMobileToString) {
        this.nomContactClientMobileToString = nomContactClientMobileToString;
    }

    /**
     * Returns null when the display field was never set; nothing falls back to nom or prenom.
     */
    @Override
    public String toString() {
        return nomContactClientMobileToString;
    }
}
