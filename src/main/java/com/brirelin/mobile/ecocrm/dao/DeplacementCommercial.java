/*
 * Mutable holder for one ECOCRM_DEP_COMM record with no logic of its own: every field is set
 * through the all-argument constructor or a setter and read back unchanged. Dates and hours are
 * kept as String and are never parsed or checked here. Several names are stored beside the keys
 * they go with, and the nullable Boolean and Integer fields have a third, unset state that the
 * primitive fields lack. The no-argument constructor leaves every int at 0, every boolean false
 * and every object field null.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_DEP_COMM".
 */
public class DeplacementCommercial {

    /**
     * Local row key as a Long, so null marks an object with no row yet. It is separate from
     * clefDeplacementCommercial, an int that reads 0 until set.
     */
    private Long id;
    private int clefDeplacementCommercial;
    /**
     * An int like the other keys; its getter and setter keep the same name, getClesUser and
     * setClesUser.
     */
    private int clesUser;
    /**
     * clefClient and nomClient are stored side by side. Nothing here looks the name up from the
     * key, so changing one leaves the other as it was.
     */
    private int clefClient;
    private String nomClient;
    /**
     * dateDebut and dateFin are free strings: no format is enforced, and nothing checks that
     * dateFin comes after dateDebut.
     */
    private String dateDebut;
    private String dateFin;
    /**
     * The start and end hours are strings kept apart from the dates, so a full start moment needs
     * both dateDebut and heureDebutDeplacementCommercial.
     */
    private String heureDebutDeplacementCommercial;
    private String heureFinDeplacementCommercial;
    private String descriptionDeplacementCommercial;
    /**
     * Boolean rather than boolean, so isAnnule can be null; code such as if (d.getIsAnnule()) then
     * throws a NullPointerException on unboxing.
     */
    private Boolean isAnnule;
    /**
     * Stored independently of isAnnule: the class does not clear it when isAnnule turns false, nor
     * require it when isAnnule is true.
     */
    private String motifAnnulation;
    /**
     * Nullable like isAnnule, and setting it does not touch the hour fields, so either value can
     * coexist with stored hours.
     */
    private Boolean isTouteLaJournee;
    private String sujetDeplacementCommercial;
    /**
     * An int key with no matching name field, unlike clefClient; it reads 0 after the no-argument
     * constructor.
     */
    private int clefTypeDeplacementCommercial;
    /**
     * The only primitive boolean among the flags, so it is never null and reads false until set;
     * its getter is named getIsTransfertServeur.
     */
    private boolean isTransfertServeur;
    /**
     * Held as a plain int; no range or format is applied here, and whatever is stored is returned
     * as is.
     */
    private int couleurDeplacementCommercial;
    /**
     * clefSite has no name field beside it, so only the key is kept.
     */
    private int clefSite;
    /**
     * clefContactClient is an int and always has a value, 0 when unset, while
     * clefProchainContactClient below is a nullable Integer.
     */
    private int clefContactClient;
    private String nomContactClient;
    /**
     * The address, cp, ville and tel strings are stored as given and may each be null; nothing
     * here joins or validates them.
     */
    private String adresse1DeplacementCommercial;
    private String adresse2DeplacementCommercial;
    private String adresse3DeplacementCommercial;
    private String cpDeplacementCommercial;
    private String villeDeplacementCommercial;
    private String telDeplacementCommercial;
    /**
     * The rec ints default to 0 and are set one at a time; the class never checks that they agree
     * with each other or with the rec string fields.
     */
    private int recType;
    private int recInterval;
    private int recMonthOfYear;
    private int recDayOfMonth;
    private int recInstance;
    private int recOccurrences;
    /**
     * Held as a String, unlike the int rec fields above, and its content is not parsed here.
     */
    private String recDayOfWeekMask;
    /**
     * The pattern dates are free strings like dateDebut, with no format enforced.
     */
    private String recStartDatePattern;
    /**
     * A String rather than a Boolean, so it can hold any text, and it is not tied to
     * recEndDatePattern.
     */
    private String recNoEndDate;
    private String recEndDatePattern;
    /**
     * A free String kept apart from the int clefTypeDeplacementCommercial; nothing keeps the two
     * in step.
     */
    private String type;
    /**
     * The two infos strings and rapportVisite are free text with no length limit applied in this
     * class.
     */
    private String infosFactDeplacementCommercial;
    private String infosSupDeplacementCommercial;
    private String rapportVisite;
    /**
     * The Prochain group mirrors the current fields: a nullable flag, start and end dates as
     * strings, a nullable all-day flag, and a contact key with its name.
     */
    private Boolean isProchainDeplacement;
    private String dateProchainRDVDebut;
    private String dateProchainRDVFin;
    private Boolean isProchainTouteLaJournee;
    /**
     * Integer rather than int, so null can mean no contact was chosen, which a default of 0 could
     * not tell apart from a key of 0.
     */
    private Integer clefProchainContactClient;
    private String nomProchainContactClient;

    public DeplacementCommercial() {
    }

    /**
     * Forty-six positional arguments in field order. Many neighbours share a type, such as
     * dateDebut and dateFin or the six rec ints, so a swap still compiles and quietly stores
     * values in the wrong fields.
     */
    public DeplacementCommercial(Long id, int clefDeplacementCommercial, int clesUser, int clefClient, String nomClient, String dateDebut, String dateFin, String heureDebutDeplacementCommercial, String heureFinDeplacementCommercial, String descriptionDeplacementCommercial, Boolean isAnnule, String motifAnnulation, Boolean isTouteLaJournee, String sujetDeplacementCommercial, int clefTypeDeplacementCommercial, boolean isTransfertServeur, int couleurDeplacementCommercial, int clefSite, int clefContactClient, String nomContactClient, String adresse1DeplacementCommercial, String adresse2DeplacementCommercial, String adresse3DeplacementCommercial, String cpDeplacementCommercial, String villeDeplacementCommercial, String telDeplacementCommercial, int recType, int recInterval, int recMonthOfYear, int recDayOfMonth, int recInstance, int recOccurrences, String recDayOfWeekMask, String recStartDatePattern, String recNoEndDate, String recEndDatePattern, String type, String infosFactDeplacementCommercial, String infosSupDeplacementCommercial, String rapportVisite, Boolean isProchainDeplacement, String dateProchainRDVDebut, String dateProchainRDVFin, Boolean isProchainTouteLaJournee, Integer clefProchainContactClient, String nomProchainContactClient) {
        // Values are assigned without copying or checks, so a null String, Boolean or Integer is
        // stored as null.
        this.id = id;
        this.clefDeplacementCommercial = clefDeplacementCommercial;
        this.clesUser = clesUser;
        this.clefClient = clefClient;
        this.nomClient = nomClient;
        this.dateDebut = dateDebut;
        this.dateFin = dateFin;
        this.heureDebutDeplacementCommercial = heureDebutDeplacementCommercial;
        this.heureFinDeplacementCommercial = heureFinDeplacementCommercial;
        this.descriptionDeplacementCommercial = descriptionDeplacementCommercial;
        this.isAnnule = isAnnule;
        this.motifAnnulation = motifAnnulation;
        this.isTouteLaJournee = isTouteLaJournee;
        this.sujetDeplacementCommercial = sujetDeplacementCommercial;
        this.clefTypeDeplacementCommercial = clefTypeDeplacementCommercial;
        this.isTransfertServeur = isTransfertServeur;
        this.couleurDeplacementCommercial = couleurDeplacementCommercial;
        this.clefSite = clefSite;
        this.clefContactClient = clefContactClient;
        this.nomContactClient = nomContactClient;
        this.adresse1DeplacementCommercial = adresse1DeplacementCommercial;
        this.adresse2DeplacementCommercial = adresse2DeplacementCommercial;
        this.adresse3DeplacementCommercial = adresse3DeplacementCommercial;
        this.cpDeplacementCommercial = cpDeplacementCommercial;
        this.villeDeplacementCommercial = villeDeplacementCommercial;
        this.telDeplacementCommercial = telDeplacementCommercial;
        this.recType = recType;
        this.recInterval = recInterval;
        this.recMonthOfYear = recMonthOfYear;
        this.recDayOfMonth = recDayOfMonth;
        this.recInstance = recInstance;
        this.recOccurrences = recOccurrences;
        this.recDayOfWeekMask = recDayOfWeekMask;
        this.recStartDatePattern = recStartDatePattern;
        this.recNoEndDate = recNoEndDate;
        this.recEndDatePattern = recEndDatePattern;
        this.type = type;
        this.infosFactDeplacementCommercial = infosFactDeplacementCommercial;
        this.infosSupDeplacementCommercial = infosSupDeplacementCommercial;
        this.rapportVisite = rapportVisite;
        this.isProchainDeplacement = isProchainDeplacement;
        this.dateProchainRDVDebut = dateProchainRDVDebut;
        this.dateProchainRDVFin = dateProchainRDVFin;
        this.isProchainTouteLaJournee = isProchainTouteLaJournee;
        this.clefProchainContactClient = clefProchainContactClient;
        this.nomProchainContactClient = nomProchainContactClient;
    }

    /**
     * Null for an object that has not yet been given a row key.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefDeplacementCommercial() {
        return clefDeplacementCommercial;
    }

    public void setClefDeplacementCommercial(int clefDeplacementCommercial) {
        this.clefDeplacementCommercial = clefDeplacementCommercial;
    }

    public int getClesUser() {
        return clesUser;
    }

    public void setClesUser(int clesUser) {
        this.clesUser = clesUser;
    }

    public int getClefClient() {
        return clefClient;
    }

    /**
     * Changing the key here does not refresh nomClient, so callers switching client must set both
     * to keep them matching.
     */
    public void setClefClient(int clefClient) {
        this.clefClient = clefClient;
    }

    public String getNomClient() {
        return nomClient;
    }

    public void setNomClient(String nomClient) {
        this.nomClient = nomClient;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    /**
     * Stores the string as given, so a value in a different format from the one already in dateFin
     * goes unnoticed.
     */
    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    public String getHeureDebutDeplacementCommercial() {
        return heureDebutDeplacementCommercial;
    }

    public void setHeureDebutDeplacementCommercial(String heureDebutDeplacementCommercial) {
        this.heureDebutDeplacementCommercial = heureDebutDeplacementCommercial;
    }

    public String getHeureFinDeplacementCommercial() {
        return heureFinDeplacementCommercial;
    }

    public void setHeureFinDeplacementCommercial(String heureFinDeplacementCommercial) {
        this.heureFinDeplacementCommercial = heureFinDeplacementCommercial;
    }

    public String getDescriptionDeplacementCommercial() {
        return descriptionDeplacementCommercial;
    }

    public void setDescriptionDeplacementCommercial(String descriptionDeplacementCommercial) {
        this.descriptionDeplacementCommercial = descriptionDeplacementCommercial;
    }

    public Boolean getIsAnnule() {
        return isAnnule;
    }

    public void setIsAnnule(Boolean isAnnule) {
        this.isAnnule = isAnnule;
    }

    public String getMotifAnnulation() {
        return motifAnnulation;
    }

    public void setMotifAnnulation(String motifAnnulation) {
        this.motifAnnulation = motifAnnulation;
    }

    public Boolean getIsTouteLaJournee() {
        return isTouteLaJournee;
    }

    public void setIsTouteLaJournee(Boolean isTouteLaJournee) {
        this.isTouteLaJournee = isTouteLaJournee;
    }

    public String getSujetDeplacementCommercial() {
        return sujetDeplacementCommercial;
    }

    public void setSujetDeplacementCommercial(String sujetDeplacementCommercial) {
        this.sujetDeplacementCommercial = sujetDeplacementCommercial;
    }

    public int getClefTypeDeplacementCommercial() {
        return clefTypeDeplacementCommercial;
    }

    public void setClefTypeDeplacementCommercial(int clefTypeDeplacementCommercial) {
        this.clefTypeDeplacementCommercial = clefTypeDeplacementCommercial;
    }

    /**
     * Returns a primitive, so callers need no null check here, unlike getIsAnnule.
     */
    public boolean getIsTransfertServeur() {
        return isTransfertServeur;
    }

    public void setIsTransfertServeur(boolean isTransfertServeur) {
        this.isTransfertServeur = isTransfertServeur;
    }

    public int getCouleurDeplacementCommercial() {
        return couleurDeplacementCommercial;
    }

    public void setCouleurDeplacementCommercial(int couleurDeplacementCommercial) {
        this.couleurDeplacementCommercial = couleurDeplacementCommercial;
    }

    public int getClefSite() {
        return clefSite;
    }

    public void setClefSite(int clefSite) {
        this.clefSite = clefSite;
    }

    public int getClefContactClient() {
        return clefContactClient;
    }

    public void setClefContactClient(int clefContactClient) {
        this.clefContactClient = clefContactClient;
    }

    public String getNomContactClient() {
        return nomContactClient;
    }

    public void setNomContactClient(String nomContactClient) {
        this.nomContactClient = nomContactClient;
    }

    public String getAdresse1DeplacementCommercial() {
        return adresse1DeplacementCommercial;
    }

    public void setAdresse1DeplacementCommercial(String adresse1DeplacementCommercial) {
        this.adresse1DeplacementCommercial = adresse1DeplacementCommercial;
    }

    public String getAdresse2DeplacementCommercial() {
        return adresse2DeplacementCommercial;
    }

    public void setAdresse2DeplacementCommercial(String adresse2DeplacementCommercial) {
        this.adresse2DeplacementCommercial = adresse2DeplacementCommercial;
    }

    public String getAdresse3DeplacementCommercial() {
        return adresse3DeplacementCommercial;
    }

    public void setAdresse3DeplacementCommercial(String adresse3DeplacementCommercial) {
        this.adresse3DeplacementCommercial = adresse3DeplacementCommercial;
    }

    public String getCpDeplacementCommercial() {
        return cpDeplacementCommercial;
    }

    public void setCpDeplacementCommercial(String cpDeplacementCommercial) {
        this.cpDeplacementCommercial = cpDeplacementCommercial;
    }

    public String getVilleDeplacementCommercial() {
        return villeDeplacementCommercial;
    }

    public void setVilleDeplacementCommercial(String villeDeplacementCommercial) {
        this.villeDeplacementCommercial = villeDeplacementCommercial;
    }

    public String getTelDeplacementCommercial() {
        return telDeplacementCommercial;
    }

    public void setTelDeplacementCommercial(String telDeplacementCommercial) {
        this.telDeplacementCommercial = telDeplacementCommercial;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public int getRecInterval() {
        return recInterval;
    }

    public void setRecInterval(int recInterval) {
        this.recInterval = recInterval;
    }

    public int getRecMonthOfYear() {
        return recMonthOfYear;
    }

    public void setRecMonthOfYear(int recMonthOfYear) {
        this.recMonthOfYear = recMonthOfYear;
    }

    public int getRecDayOfMonth() {
        return recDayOfMonth;
    }

    public void setRecDayOfMonth(int recDayOfMonth) {
        this.recDayOfMonth = recDayOfMonth;
    }

    public int getRecInstance() {
        return recInstance;
    }

    public void setRecInstance(int recInstance) {
        this.recInstance = recInstance;
    }

    public int getRecOccurrences() {
        return recOccurrences;
    }

    public void setRecOccurrences(int recOccurrences) {
        this.recOccurrences = recOccurrences;
    }

    public String getRecDayOfWeekMask() {
        return recDayOfWeekMask;
    }

    public void setRecDayOfWeekMask(String recDayOfWeekMask) {
        this.recDayOfWeekMask = recDayOfWeekMask;
    }

    public String getRecStartDatePattern() {
        return recStartDatePattern;
    }

    public void setRecStartDatePattern(String recStartDatePattern) {
        this.recStartDatePattern = recStartDatePattern;
    }

    public String getRecNoEndDate() {
        return recNoEndDate;
    }

    public void setRecNoEndDate(String recNoEndDate) {
        this.recNoEndDate = recNoEndDate;
    }

    public String getRecEndDatePattern() {
        return recEndDatePattern;
    }

    public void setRecEndDatePattern(String recEndDatePattern) {
        this.recEndDatePattern = recEndDatePattern;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfosFactDeplacementCommercial() {
        return infosFactDeplacementCommercial;
    }

    public void setInfosFactDeplacementCommercial(String infosFactDeplacementCommercial) {
        this.infosFactDeplacementCommercial = infosFactDeplacementCommercial;
    }

    public String getInfosSupDeplacementCommercial() {
        return infosSupDeplacementCommercial;
    }

    public void setInfosSupDeplacementCommercial(String infosSupDeplacementCommercial) {
        this.infosSupDeplacementCommercial = infosSupDeplacementCommercial;
    }

    public String getRapportVisite() {
        return rapportVisite;
    }

    public void setRapportVisite(String rapportVisite) {
        this.rapportVisite = rapportVisite;
    }

    public Boolean getIsProchainDeplacement() {
        return isProchainDeplacement;
    }

    public void setIsProchainDeplacement(Boolean isProchainDeplacement) {
        this.isProchainDeplacement = isProchainDeplacement;
    }

    public String getDateProchainRDVDebut() {
        return dateProchainRDVDebut;
    }

    public void setDateProchainRDVDebut(String dateProchainRDVDebut) {
        this.dateProchainRDVDebut = dateProchainRDVDebut;
    }

    public String getDateProchainRDVFin() {
        return dateProchainRDVFin;
    }

    public void setDateProchainRDVFin(String dateProchainRDVFin) {
        this.dateProchainRDVFin = dateProchainRDVFin;
    }

    public Boolean getIsProchainTouteLaJournee() {
        return isProchainTouteLaJournee;
    }

    public void setIsProchainTouteLaJournee(Boolean isProchainTouteLaJournee) {
        this.isProchainTouteLaJournee = isProchainTouteLaJournee;
    }

    /**
     * May return null, and assigning the result to an int variable then throws a
     * NullPointerException.
     */
    public Integer getClefProchainContactClient() {
        return clefProchainContactClient;
    }

    public void setClefProchainContactClient(Integer clefProchainContactClient) {
        this.clefProchainContactClient = clefProchainContactClient;
    }

    public String getNomProchainContactClient() {
        return nomProchainContactClient;
    }

    /**
     * Like every other setter it only replaces its field, so setting the name never changes
     * clefProchainContactClient.
     */
    public void setNomProchainContactClient(String nomProchainContactClient) {
        this.nomProchainContactClient = nomProchainContactClient;
    }
}
