/*
 * Holds one row of ECOCRM_USER: a local id, an integer user key, login data, name, a colour
 * number, four codeDroit numbers and contact fields. UserDao creates it with the full constructor,
 * whose parameter order matches the table's column order, and reads its fields back when writing.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_USER".
 */
public class User {

    /**
     * Null for a user that has not been inserted; UserDao sets it to the generated row id after
     * insert.
     */
    private Long id;
    /**
     * Separate from id: this is an ordinary INTEGER column, while id is the table's primary key.
     */
    private int clefUser;
    private String login;
    private String pwd;
    private String typeUser;
    private String nom;
    private String prenom;
    /**
     * An int stored in an INTEGER column; the code gives it no further meaning.
     */
    private int couleur;
    /**
     * The four codeDroit fields are doubles stored in REAL columns, so they keep fractional values
     * through a save and reload.
     */
    private double codeDroit;
    private double codeDroit2;
    private double codeDroit3;
    private double codeDroit4;
    private String mailUser;
    private String portableUser;
    private String telUser;

    /**
     * Leaves every String field null and every number at 0; since the text columns are NOT NULL,
     * all strings must be set before the object is inserted.
     */
    public User() {
    }

    /**
     * Parameter order is the column order 0 to 14 that UserDao.readEntity passes from the cursor;
     * changing it means changing that call as well.
     */
    public User(Long id, int clefUser, String login, String pwd, String typeUser, String nom, String prenom, int couleur, double codeDroit, double codeDroit2, double codeDroit3, double codeDroit4, String mailUser, String portableUser, String telUser) {
        this.id = id;
        this.clefUser = clefUser;
        this.login = login;
        this.pwd = pwd;
        this.typeUser = typeUser;
        this.nom = nom;
        this.prenom = prenom;
        this.couleur = couleur;
        this.codeDroit = codeDroit;
        this.codeDroit2 = codeDroit2;
        this.codeDroit3 = codeDroit3;
        this.codeDroit4 = codeDroit4;
        this.mailUser = mailUser;
        this.portableUser = portableUser;
        this.telUser = telUser;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefUser() {
        return clefUser;
    }

    public void setClefUser(int clefUser) {
        this.clefUser = clefUser;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTypeUser() {
        return typeUser;
    }

    public void setTypeUser(String typeUser) {
        this.typeUser = typeUser;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public int getCouleur() {
        return couleur;
    }

    public void setCouleur(int couleur) {
        this.couleur = couleur;
    }

    public double getCodeDroit() {
        return codeDroit;
    }

    public void setCodeDroit(double codeDroit) {
        this.codeDroit = codeDroit;
    }

    public double getCodeDroit2() {
        return codeDroit2;
    }

    public void setCodeDroit2(double codeDroit2) {
        this.codeDroit2 = codeDroit2;
    }

    public double getCodeDroit3() {
        return codeDroit3;
    }

    public void setCodeDroit3(double codeDroit3) {
        this.codeDroit3 = codeDroit3;
    }

    public double getCodeDroit4() {
        return codeDroit4;
    }

    public void setCodeDroit4(double codeDroit4) {
        this.codeDroit4 = codeDroit4;
    }

    public String getMailUser() {
        return mailUser;
    }

    public void setMailUser(String mailUser) {
        this.mailUser = mailUser;
    }

    public String getPortableUser() {
        return portableUser;
    }

    public void setPortableUser(String portableUser) {
        this.portableUser = portableUser;
    }

    public String getTelUser() {
        return telUser;
    }

    public void setTelUser(String telUser) {
        this.telUser = telUser;
    }
}
