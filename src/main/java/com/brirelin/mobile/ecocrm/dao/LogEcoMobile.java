/*
 * Holds one row of table ECOCRM_LOG_ECOMOBILE as a mutable bean. LogEcoMobileDao builds it from a
 * cursor, either through the full constructor or through the setters, and reads it back through
 * the getters when it binds insert and update statements. The fields keep the same order as the
 * DAO's column indices 0 to 15. Primitive fields can never be null and start at zero or false. The
 * object fields may hold null, except where the DAO binds them without a check.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_LOG_ECOMOBILE".
 */
public class LogEcoMobile {

    /**
     * Row key. It stays null until the DAO inserts the entity and writes the new rowid back, and a
     * non-null value makes the DAO treat the entity as already keyed.
     */
    private Long id;
    private int clefBon;
    private double coordGPSLat;
    private double coordGPSLong;
    private double vitesse;
    private double precision;
    /**
     * Must be non-null before saving, because the DAO binds it into a NOT NULL column without a
     * null check. It is stored separately from dateLog, which is kept as epoch milliseconds.
     */
    private String dateLogString;
    /**
     * May be null. It is stored as Date.getTime(), so new Date(5000) is written as 5000 and read
     * back as new Date(5000).
     */
    private java.util.Date dateLog;
    /**
     * Has the same non-null rule as dateLogString.
     */
    private String heureLog;
    /**
     * Stored as 1 or 0, and read back as true for any nonzero value.
     */
    private boolean isTransfertServeur;
    private int clefTypeOperation;
    private int clefBenneChantiers;
    /**
     * deviceID, typeUser and version may be null, in which case their columns are left unbound and
     * hold NULL.
     */
    private String deviceID;
    private String typeUser;
    private int clefUser;
    private String version;

    public LogEcoMobile() {
    }

    /**
     * The parameter order is the column order that LogEcoMobileDao.readEntity passes in, so
     * reordering the parameters here would silently swap values there.
     */
    public LogEcoMobile(Long id, int clefBon, double coordGPSLat, double coordGPSLong, double vitesse, double precision, String dateLogString, java.util.Date dateLog, String heureLog, boolean isTransfertServeur, int clefTypeOperation, int clefBenneChantiers, String deviceID, String typeUser, int clefUser, String version) {
        this.id = id;
        this.clefBon = clefBon;
        this.coordGPSLat = coordGPSLat;
        this.coordGPSLong = coordGPSLong;
        this.vitesse = vitesse;
        this.precision = precision;
        this.dateLogString = dateLogString;
        this.dateLog = dateLog;
        this.heureLog = heureLog;
        this.isTransfertServeur = isTransfertServeur;
        this.clefTypeOperation = clefTypeOperation;
        this.clefBenneChantiers = clefBenneChantiers;
        this.deviceID = deviceID;
        this.typeUser = typeUser;
        this.clefUser = clefUser;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefBon() {
        return clefBon;
    }

    public void setClefBon(int clefBon) {
        this.clefBon = clefBon;
    }

    public double getCoordGPSLat() {
        return coordGPSLat;
    }

    public void setCoordGPSLat(double coordGPSLat) {
        this.coordGPSLat = coordGPSLat;
    }

    public double getCoordGPSLong() {
        return coordGPSLong;
    }

    public void setCoordGPSLong(double coordGPSLong) {
        this.coordGPSLong = coordGPSLong;
    }

    public double getVitesse() {
        return vitesse;
    }

    public void setVitesse(double vitesse) {
        this.vitesse = vitesse;
    }

    public double getPrecision() {
        return precision;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public String getDateLogString() {
        return dateLogString;
    }

    public void setDateLogString(String dateLogString) {
        this.dateLogString = dateLogString;
    }

    public java.util.Date getDateLog() {
        return dateLog;
    }

    public void setDateLog(java.util.Date dateLog) {
        this.dateLog = dateLog;
    }

    public String getHeureLog() {
        return heureLog;
    }

    public void setHeureLog(String heureLog) {
        this.heureLog = heureLog;
    }

    /**
     * Named getIsTransfertServeur rather than isIsTransfertServeur, and both bindValues methods in
     * the DAO call it by this name.
     */
    public boolean getIsTransfertServeur() {
        return isTransfertServeur;
    }

    public void setIsTransfertServeur(boolean isTransfertServeur) {
        this.isTransfertServeur = isTransfertServeur;
    }

    public int getClefTypeOperation() {
        return clefTypeOperation;
    }

    public void setClefTypeOperation(int clefTypeOperation) {
        this.clefTypeOperation = clefTypeOperation;
    }

    public int getClefBenneChantiers() {
        return clefBenneChantiers;
    }

    public void setClefBenneChantiers(int clefBenneChantiers) {
        this.clefBenneChantiers = clefBenneChantiers;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getTypeUser() {
        return typeUser;
    }

    public void setTypeUser(String typeUser) {
        this.typeUser = typeUser;
    }

    public int getClefUser() {
        return clefUser;
    }

    public void setClefUser(int clefUser) {
        this.clefUser = clefUser;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
