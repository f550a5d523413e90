package com.brirelin.mobile.ecocrm.utils;

/**
 * Every field here is implicitly public, static and final, so classes implementing this interface
 * can use the constants without qualifying them. String constants are inlined into the classes
 * that use them at compile time, so those classes must be recompiled after a value changes.
 */
public interface Parameters {

    /**
     * Nom de la base de donnée
     */
    String DB_NAME = "ecocrm-db";


    /**
     * Les tableaux de la base de donnée
     */
    String LIST_TABLES[] =
            {
                    "USER",
                    "DEPLACEMENT COMMERCIALE",
                    "TYPE DEPLACEMENT COMMERCIALE",
                    "CLIENT",
                    "COMMERCIAL",
                    "LOG ECOMOBILE",
                    "PARAM ECOCRM",
                    "CONTACT CLIENT"


            };

    /**
     * Synchrinisation automatique 10 minutes
     */
    long INTERVAL_SYNCHRO = 1000 * 60 * 10;

    /**
     * Le pause du Text to Speach 1.5 seconde
     */
    long PAUSE_TEXT_TO_SPEACH = 1500;

    /**
     *  Préfixe d'URL
     */
        String TXT_PREFIX_URL = "http://";

    /**
     * Préfixe d'URL sécurisé
     */
    String TXT_PREFIX_URL_SECURISE = "https://";

    /**
     * FTP PARAMETERS
     * **/
    String ftp_host = "203.0.113.10";
    String ftp_login = "FTP_LOGIN_PLACEHOLDER";
    String ftp_pwd = "FTP_PASSWORD_PLACEHOLDER";

    String log_filename_separateur = "-";

    /**
     * Couleur globale
     */
       String text_color_global = "#7F7F80";

    /**
     * Nom de fichier du Log
     */
      String log_filename = "LogCat";
      /**
       * This differs from log_filename only by letter case. Java treats them as two separate
       * constants with different values, so check which one a caller refers to before changing
       * either.
       */
      String LOG_FILENAME = "session_ecocrm.log";

    /**
     * La distance minimu pour Geolocation
     */
    long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0 ;

    /**
     * Le temps minimu en miliseconde pour Geolocalisation
     */
    long MIN_TIME_BW_UPDATES = 1000; // 1 second


    /******** Debut : Nom du Server ************************************/

    /**
     * Le serveur en Prod
     */
    String BASE_URL = "EcoMobile/rest/ecomobile/ecocrmmobile/";

    /******** Fin : Nom du Server ****************************************/

    /**
     * URL pour GET les Json
     */
    String URL_JSON_DATA = BASE_URL+"get/list/service/";

    /**
     * Every URL is built by concatenating BASE_URL, which has no scheme or host, so each value is
     * a relative path. For example, this one is
     * "EcoMobile/rest/ecomobile/ecocrmmobile/get/type_user/". Changing BASE_URL moves all of these
     * paths together.
     */
    String URL_JSON_USER = BASE_URL+"get/type_user/";

    /**
     * URL pour GET les Json
     */
    String URL_JSON_CLIENT = BASE_URL+"get/list/clients/";

    /**
     * URL pour GET les Json
     */
    String URL_JSON_CONTACT_CLIENT = BASE_URL+"get/list/contact/clients/";

    String URL_JSON_DETAIL_CONTACT_CLIENT = BASE_URL+"get/detail/contact/client/";

    String URL_MAJ_ADD_DEPL = BASE_URL+"maj/deplacement/";

    String URL_SAVE_GROUP_LOG_TO_SERVER = BASE_URL+"save_log/";

    String URL_SEND_LOG = BASE_URL+"send/log/";

    /**
     * This path ends without a trailing slash, unlike the other URL paths in this interface.
     */
    String URL_VERSION = BASE_URL+"get/version";



    /**
     * Cette TAG représente la section DATA
     */
    String TAG_DATA_ECOCRM = "uMobile";
    String TAG_DATA_PARAM_COMMERCIAL = "listCommercials";
    String TAG_DATA_PARAM_TYPE_DEPLACEMENT_COMM = "listTypeDepComms";
    String TAG_DATA_CLIENT = "clients";
    String TAG_DATA_DEPL_COMMS = "deplComms";
    String TAG_LIBELLE_TYPE_DEPLACEMENT_COMM =  "libelleDepComm";
    String TAG_DATA_PARAM_ECOCRM = "listParamAffichageEcocrm" ;

    /**
     * Cette TAG représente le parametre d'ECOCRM
     */
    String TAG_ECOCRM = "EcoGM";

    String TAG_PARAM_ECOCRM = "param";
    String TAG_CLEF_PARAM_ECOCRM = "clefParamEcocrm";

    /**
     * les TAGS de la section USER
     */

    String TAG_LOGIN = "login";
    String TAG_PWD = "pwd";
    String TAG_MAIL_USER = "mailUser";
    String TAG_PORTABLE_USER = "portableUser";
    String TAG_TEL_USER = "telUser";
    String TAG_NOM = "nom";
    String TAG_PRENOM = "prenom";
    String TAG_TYPE_USER = "typeUser";
    /**
     * TAG_DEPL_COMMS_CLEF_USER holds the same string, "clesUser". The two constants must be edited
     * separately.
     */
    String TAG_CLEF_USER = "clesUser";

    /**
     * les TAGS de la section TYPE DEPLACEMENT
     */

    String TAG_CLEF_TYPE_DEPLACEMENT_COMM = "clefDepComm";
    /**
     * TAG_CONTACT_CLIENT_CLEF_CLIENT holds the same string, "clefClientMobile". The two constants
     * are independent, so renaming one key leaves the other unchanged.
     */
    String TAG_CLEF_CLIENT = "clefClientMobile";

    String TAG_ACTIF_ECOCRM = "actif";


    /**
     * les TAGS de la section COMMERCIAL
     */
    String TAG_CLEF_COMMERCIAL = "clefCommercialsMobile";
    String TAG_NOM_COMMERCIAL = "nomCommercialsMobile";
    String TAG_COULEUR = "couleur";

    /**
     * les TAGS de la section Table ContactClient
     */
    String TAG_CONTACT_CLIENT_CLEF = "clefContactClientMobile";

    String TAG_CONTACT_CLIENT_CLEF_CLIENT = "clefClientMobile";
    String TAG_CONTACT_CLIENT_CLEF_CIVILITE = "clefCiviliteContactClientMobile";
    String TAG_CONTACT_CLIENT_CIVILITE = "civiliteContactClientMobile";
    String TAG_CONTACT_CLIENT_NOM = "nomContactClientMobile";
    String TAG_CONTACT_CLIENT_PRENOM = "prenomContactClientMobile";
    String TAG_CONTACT_CLIENT_TEL = "telContactClientMobile";
    String TAG_CONTACT_CLIENT_PORTABLE = "portableContactClientMobile";
    String TAG_CONTACT_CLIENT_MAIL = "mailContactClientMobile";


    /**
     * les TAGS de la section CLIENT
     */

    String TAG_NOM_CLIENT = "nomClientsMobile";

    /**
     * les TAGS de la section MISE A JOUR => date derniere EcoCRM
     */
    String TAG_DATE_LAST_MAJ = "date";
    String TAG_HEURE_LAST_MAJ = "heure";

    /**
     * les TAGS de la section DEPLLACEMENT COMMERCIALE
     */

    String TAG_DEPL_COMMS_TYPE = "type";
    /**
     * The displacement tags below each hold a distinct key string, except that
     * TAG_DEPL_COMMS_CLEF_USER repeats TAG_CLEF_USER.
     */
    String TAG_DEPL_COMMS_CLEF_DEPLACEMENT = "clefDeplacementCommercial";
    String TAG_DEPL_COMMS_CLEF_USER = "clesUser";
    String TAG_DEPL_COMMS_CLEF_TYPE_DEPL_COMMS = "clefTypeDeplacementCommercial";
    String TAG_DEPL_COMMS_CLEF_CLIENT = "clefClient";
    String TAG_DEPL_COMMS_CLEF_SITE = "clefSite";
    String TAG_DEPL_COMMS_CLEF_CONTACT_CLIENT = "clefContactClient";

    String TAG_DEPL_COMMS_SUJET = "sujetDeplacementCommercial";
    String TAG_DEPL_COMMS_DESCRIPTION = "descriptionDeplacementCommercial";
    String TAG_DEPL_COMMS_TEL = "telDeplacementCommercial";

    String TAG_DEPL_COMMS_ADRESSE1 = "adresse1DeplacementCommercial";
    String TAG_DEPL_COMMS_ADRESSE2 = "adresse2DeplacementCommercial";
    String TAG_DEPL_COMMS_ADRESSE3 = "adresse3DeplacementCommercial";
    String TAG_DEPL_COMMS_CP = "cpDeplacementCommercial";
    String TAG_DEPL_COMMS_VILLE = "villeDeplacementCommercial";

    String TAG_DEPL_COMMS_IS_TOUTE_LA_JOURNEE = "isTouteLaJournee";
    String TAG_DEPL_COMMS_DATE_DEBUT = "dateDebut";
    String TAG_DEPL_COMMS_DATE_FIN = "dateFin";
    String TAG_DEPL_COMMS_HEURE_DEBUT = "heureDebutDeplacementCommercial";
    String TAG_DEPL_COMMS_HEURE_FIN = "heureFinDeplacementCommercial";

    String TAG_DEPL_COMMS_INFOS_SUP = "infosSupDeplacementCommercial";
    String TAG_DEPL_COMMS_INFOS_FACT = "infosFactDeplacementCommercial";
    String TAG_DEPL_COMMS_NOM_CLIENT = "nomClient";
    String TAG_DEPL_COMMS_NOM_CONTACT_CLIENT = "nomContactClient";

    String TAG_DEPL_COMMS_IS_ANNULE = "isAnnule";
    String TAG_DEPL_COMMS_IS_PROCHAINE_RDV = "isProchainDeplacement";
    String TAG_DEPL_COMMS_MOTIF_ANNULATION = "motifAnnulation";

    String TAG_DEPL_COMMS_DATE_DEBUT_PROCHAINE_RDV = "dateProchainRDVDebut";
    String TAG_DEPL_COMMS_DATE_FIN_PROCHAINE_RDV = "dateProchainRDVFin";

    String TAG_DEPL_COMMS_RAPPORT_VISITE = "rapportVisite";
    String TAG_DEPL_COMMS_PROCHAIN_CLEF_CONTACT_CLIENT = "clefProchainContactClient";
    String TAG_DEPL_COMMS_PROCHAIN_NOM_CONTACT_CLIENT = "nomProchainContactClient";

    /**
     * These tags name the recurrence fields for a commercial displacement. Only the key strings
     * are defined here.
     */
    String TAG_DEPL_COMMS_REC_DAY_OF_MONTH = "recDayOfMonth";
    String TAG_DEPL_COMMS_REC_DAY_OF_WEEK = "recDayOfWeekMask";
    String TAG_DEPL_COMMS_REC_INSTANCE = "recInstance";
    String TAG_DEPL_COMMS_REC_END_DATE = "recEndDatePattern";
    String TAG_DEPL_COMMS_REC_INTERVAL = "recInterval";
    String TAG_DEPL_COMMS_REC_START_DATE = "recStartDatePattern";
    String TAG_DEPL_COMMS_REC_OCCURENCES = "recOccurrences";
    String TAG_DEPL_COMMS_REC_TYPE = "recType";
    String TAG_DEPL_COMMS_REC_MONTH_OF_YEAR = "recMonthOfYear";
    String TAG_DEPL_COMMS_REC_NO_END_DATE = "recNoEndDate";



    /**
     * Les TAGES de code droits
     */
    String TAG_CODE_DROIT = "codeDroit";
    /**
     * TAG_CODE_DROIT and these three constants all hold "codeDroit". Changing one of them does not
     * change the others.
     */
    String TAG_CODE_DROIT2 = "codeDroit2";
    String TAG_CODE_DROIT3 = "codeDroit3";
    String TAG_CODE_DROIT4 = "codeDroit4";





}
