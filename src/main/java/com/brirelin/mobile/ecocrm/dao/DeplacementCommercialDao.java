/*
 * Maps DeplacementCommercial objects to rows of the SQLite table ECOCRM_DEP_COMM for greenDAO's
 * AbstractDao, which calls every method here. Properties gives each of the 46 fields a fixed
 * ordinal. That ordinal is the column's position in createTable and its cursor index relative to
 * an offset in readEntity, and plus one it is its parameter index in bindValues, so these listings
 * must stay in the same order. On insert the base class calls bindValues, runs the statement, then
 * passes the new row id to updateKeyAfterInsert; on load it calls readKey and readEntity on cursor
 * rows. Nullable columns carry null in both directions, while NOT NULL columns are bound and read
 * without null checks.
 */
package com.brirelin.mobile.ecocrm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ECOCRM_DEP_COMM".
*/
public class DeplacementCommercialDao extends AbstractDao<DeplacementCommercial, Long> {

    /**
     * Holds the same table name that createTable and dropTable spell out literally, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "ECOCRM_DEP_COMM";

    /**
     * Properties of entity DeplacementCommercial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key. It maps to the column _id,
         * declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it in when an
         * entity with a null id is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property is built as (ordinal, Java type, field name, primary key flag, column
         * name), and the ordinal must equal the column's position in createTable. A primitive int
         * like this one goes with a NOT NULL column.
         */
        public final static Property ClefDeplacementCommercial = new Property(1, int.class, "clefDeplacementCommercial", false, "CLEF_DEPLACEMENT_COMMERCIAL");
        public final static Property ClesUser = new Property(2, int.class, "clesUser", false, "CLES_USER");
        public final static Property ClefClient = new Property(3, int.class, "clefClient", false, "CLEF_CLIENT");
        public final static Property NomClient = new Property(4, String.class, "nomClient", false, "NOM_CLIENT");
        /**
         * Dates and times are kept as TEXT, so any query comparison made through this property
         * compares strings, not dates.
         */
        public final static Property DateDebut = new Property(5, String.class, "dateDebut", false, "DATE_DEBUT");
        public final static Property DateFin = new Property(6, String.class, "dateFin", false, "DATE_FIN");
        public final static Property HeureDebutDeplacementCommercial = new Property(7, String.class, "heureDebutDeplacementCommercial", false, "HEURE_DEBUT_DEPLACEMENT_COMMERCIAL");
        public final static Property HeureFinDeplacementCommercial = new Property(8, String.class, "heureFinDeplacementCommercial", false, "HEURE_FIN_DEPLACEMENT_COMMERCIAL");
        public final static Property DescriptionDeplacementCommercial = new Property(9, String.class, "descriptionDeplacementCommercial", false, "DESCRIPTION_DEPLACEMENT_COMMERCIAL");
        /**
         * Boolean is boxed so the nullable IS_ANNULE column can hold a third state, null, besides
         * 1 and 0.
         */
        public final static Property IsAnnule = new Property(10, Boolean.class, "isAnnule", false, "IS_ANNULE");
        public final static Property MotifAnnulation = new Property(11, String.class, "motifAnnulation", false, "MOTIF_ANNULATION");
        public final static Property IsTouteLaJournee = new Property(12, Boolean.class, "isTouteLaJournee", false, "IS_TOUTE_LA_JOURNEE");
        public final static Property SujetDeplacementCommercial = new Property(13, String.class, "sujetDeplacementCommercial", false, "SUJET_DEPLACEMENT_COMMERCIAL");
        public final static Property ClefTypeDeplacementCommercial = new Property(14, int.class, "clefTypeDeplacementCommercial", false, "CLEF_TYPE_DEPLACEMENT_COMMERCIAL");
        /**
         * A primitive boolean with a NOT NULL column: this flag is always stored as 1 or 0 and is
         * never null.
         */
        public final static Property IsTransfertServeur = new Property(15, boolean.class, "isTransfertServeur", false, "IS_TRANSFERT_SERVEUR");
        public final static Property CouleurDeplacementCommercial = new Property(16, int.class, "couleurDeplacementCommercial", false, "COULEUR_DEPLACEMENT_COMMERCIAL");
        public final static Property ClefSite = new Property(17, int.class, "clefSite", false, "CLEF_SITE");
        public final static Property ClefContactClient = new Property(18, int.class, "clefContactClient", false, "CLEF_CONTACT_CLIENT");
        public final static Property NomContactClient = new Property(19, String.class, "nomContactClient", false, "NOM_CONTACT_CLIENT");
        public final static Property Adresse1DeplacementCommercial = new Property(20, String.class, "adresse1DeplacementCommercial", false, "ADRESSE1_DEPLACEMENT_COMMERCIAL");
        public final static Property Adresse2DeplacementCommercial = new Property(21, String.class, "adresse2DeplacementCommercial", false, "ADRESSE2_DEPLACEMENT_COMMERCIAL");
        public final static Property Adresse3DeplacementCommercial = new Property(22, String.class, "adresse3DeplacementCommercial", false, "ADRESSE3_DEPLACEMENT_COMMERCIAL");
        public final static Property CpDeplacementCommercial = new Property(23, String.class, "cpDeplacementCommercial", false, "CP_DEPLACEMENT_COMMERCIAL");
        public final static Property VilleDeplacementCommercial = new Property(24, String.class, "villeDeplacementCommercial", false, "VILLE_DEPLACEMENT_COMMERCIAL");
        public final static Property TelDeplacementCommercial = new Property(25, String.class, "telDeplacementCommercial", false, "TEL_DEPLACEMENT_COMMERCIAL");
        /**
         * The REC_ fields from here through ordinal 35 are all NOT NULL; the integer ones use
         * primitive int and the rest use String.
         */
        public final static Property RecType = new Property(26, int.class, "recType", false, "REC_TYPE");
        public final static Property RecInterval = new Property(27, int.class, "recInterval", false, "REC_INTERVAL");
        public final static Property RecMonthOfYear = new Property(28, int.class, "recMonthOfYear", false, "REC_MONTH_OF_YEAR");
        public final static Property RecDayOfMonth = new Property(29, int.class, "recDayOfMonth", false, "REC_DAY_OF_MONTH");
        public final static Property RecInstance = new Property(30, int.class, "recInstance", false, "REC_INSTANCE");
        public final static Property RecOccurrences = new Property(31, int.class, "recOccurrences", false, "REC_OCCURRENCES");
        /**
         * Although named a mask, this value is stored as TEXT, not as an integer bit field.
         */
        public final static Property RecDayOfWeekMask = new Property(32, String.class, "recDayOfWeekMask", false, "REC_DAY_OF_WEEK_MASK");
        public final static Property RecStartDatePattern = new Property(33, String.class, "recStartDatePattern", false, "REC_START_DATE_PATTERN");
        public final static Property RecNoEndDate = new Property(34, String.class, "recNoEndDate", false, "REC_NO_END_DATE");
        public final static Property RecEndDatePattern = new Property(35, String.class, "recEndDatePattern", false, "REC_END_DATE_PATTERN");
        public final static Property Type = new Property(36, String.class, "type", false, "TYPE");
        public final static Property InfosFactDeplacementCommercial = new Property(37, String.class, "infosFactDeplacementCommercial", false, "INFOS_FACT_DEPLACEMENT_COMMERCIAL");
        public final static Property InfosSupDeplacementCommercial = new Property(38, String.class, "infosSupDeplacementCommercial", false, "INFOS_SUP_DEPLACEMENT_COMMERCIAL");
        public final static Property RapportVisite = new Property(39, String.class, "rapportVisite", false, "RAPPORT_VISITE");
        public final static Property IsProchainDeplacement = new Property(40, Boolean.class, "isProchainDeplacement", false, "IS_PROCHAIN_DEPLACEMENT");
        /**
         * The column name has no underscore between RDV and DEBUT, so raw SQL must use
         * DATE_PROCHAIN_RDVDEBUT exactly as written here.
         */
        public final static Property DateProchainRDVDebut = new Property(41, String.class, "dateProchainRDVDebut", false, "DATE_PROCHAIN_RDVDEBUT");
        public final static Property DateProchainRDVFin = new Property(42, String.class, "dateProchainRDVFin", false, "DATE_PROCHAIN_RDVFIN");
        public final static Property IsProchainTouteLaJournee = new Property(43, Boolean.class, "isProchainTouteLaJournee", false, "IS_PROCHAIN_TOUTE_LA_JOURNEE");
        /**
         * This is the only boxed Integer: the column is nullable, and a missing value comes back
         * as null rather than 0.
         */
        public final static Property ClefProchainContactClient = new Property(44, Integer.class, "clefProchainContactClient", false, "CLEF_PROCHAIN_CONTACT_CLIENT");
        public final static Property NomProchainContactClient = new Property(45, String.class, "nomProchainContactClient", false, "NOM_PROCHAIN_CONTACT_CLIENT");
    }


    /**
     * Builds the DAO without a session; the base class takes the table name, columns and
     * statements from the config.
     */
    public DeplacementCommercialDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant also passes the owning DaoSession to the base class.
     */
    public DeplacementCommercialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already holds the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order and nullability here define the schema that the other methods assume. A
        // column marked NOT NULL makes SQLite reject an insert or update that leaves its parameter
        // NULL, while unmarked columns accept NULL. Changing this list means changing Properties,
        // both bindValues overloads and both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_DEP_COMM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_DEPLACEMENT_COMMERCIAL\" INTEGER NOT NULL ," + // 1: clefDeplacementCommercial
                "\"CLES_USER\" INTEGER NOT NULL ," + // 2: clesUser
                "\"CLEF_CLIENT\" INTEGER NOT NULL ," + // 3: clefClient
                "\"NOM_CLIENT\" TEXT NOT NULL ," + // 4: nomClient
                "\"DATE_DEBUT\" TEXT NOT NULL ," + // 5: dateDebut
                "\"DATE_FIN\" TEXT NOT NULL ," + // 6: dateFin
                "\"HEURE_DEBUT_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 7: heureDebutDeplacementCommercial
                "\"HEURE_FIN_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 8: heureFinDeplacementCommercial
                "\"DESCRIPTION_DEPLACEMENT_COMMERCIAL\" TEXT," + // 9: descriptionDeplacementCommercial
                "\"IS_ANNULE\" INTEGER," + // 10: isAnnule
                "\"MOTIF_ANNULATION\" TEXT," + // 11: motifAnnulation
                "\"IS_TOUTE_LA_JOURNEE\" INTEGER," + // 12: isTouteLaJournee
                "\"SUJET_DEPLACEMENT_COMMERCIAL\" TEXT," + // 13: sujetDeplacementCommercial
                "\"CLEF_TYPE_DEPLACEMENT_COMMERCIAL\" INTEGER NOT NULL ," + // 14: clefTypeDeplacementCommercial
                "\"IS_TRANSFERT_SERVEUR\" INTEGER NOT NULL ," + // 15: isTransfertServeur
                "\"COULEUR_DEPLACEMENT_COMMERCIAL\" INTEGER NOT NULL ," + // 16: couleurDeplacementCommercial
                "\"CLEF_SITE\" INTEGER NOT NULL ," + // 17: clefSite
                "\"CLEF_CONTACT_CLIENT\" INTEGER NOT NULL ," + // 18: clefContactClient
                "\"NOM_CONTACT_CLIENT\" TEXT NOT NULL ," + // 19: nomContactClient
                "\"ADRESSE1_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 20: adresse1DeplacementCommercial
                "\"ADRESSE2_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 21: adresse2DeplacementCommercial
                "\"ADRESSE3_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 22: adresse3DeplacementCommercial
                "\"CP_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 23: cpDeplacementCommercial
                "\"VILLE_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 24: villeDeplacementCommercial
                "\"TEL_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL ," + // 25: telDeplacementCommercial
                "\"REC_TYPE\" INTEGER NOT NULL ," + // 26: recType
                "\"REC_INTERVAL\" INTEGER NOT NULL ," + // 27: recInterval
                "\"REC_MONTH_OF_YEAR\" INTEGER NOT NULL ," + // 28: recMonthOfYear
                "\"REC_DAY_OF_MONTH\" INTEGER NOT NULL ," + // 29: recDayOfMonth
                "\"REC_INSTANCE\" INTEGER NOT NULL ," + // 30: recInstance
                "\"REC_OCCURRENCES\" INTEGER NOT NULL ," + // 31: recOccurrences
                "\"REC_DAY_OF_WEEK_MASK\" TEXT NOT NULL ," + // 32: recDayOfWeekMask
                "\"REC_START_DATE_PATTERN\" TEXT NOT NULL ," + // 33: recStartDatePattern
                "\"REC_NO_END_DATE\" TEXT NOT NULL ," + // 34: recNoEndDate
                "\"REC_END_DATE_PATTERN\" TEXT NOT NULL ," + // 35: recEndDatePattern
                "\"TYPE\" TEXT NOT NULL ," + // 36: type
                "\"INFOS_FACT_DEPLACEMENT_COMMERCIAL\" TEXT," + // 37: infosFactDeplacementCommercial
                "\"INFOS_SUP_DEPLACEMENT_COMMERCIAL\" TEXT," + // 38: infosSupDeplacementCommercial
                "\"RAPPORT_VISITE\" TEXT," + // 39: rapportVisite
                "\"IS_PROCHAIN_DEPLACEMENT\" INTEGER," + // 40: isProchainDeplacement
                "\"DATE_PROCHAIN_RDVDEBUT\" TEXT," + // 41: dateProchainRDVDebut
                "\"DATE_PROCHAIN_RDVFIN\" TEXT," + // 42: dateProchainRDVFin
                "\"IS_PROCHAIN_TOUTE_LA_JOURNEE\" INTEGER," + // 43: isProchainTouteLaJournee
                "\"CLEF_PROCHAIN_CONTACT_CLIENT\" INTEGER," + // 44: clefProchainContactClient
                "\"NOM_PROCHAIN_CONTACT_CLIENT\" TEXT);"); // 45: nomProchainContactClient
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error; with
        // true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_DEP_COMM\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's statement wrapper.
     * Parameter n receives the field whose Property ordinal is n minus 1, so nomClient (ordinal 4)
     * goes to parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeplacementCommercial entity) {
        // Statements are compiled once and reused, so earlier values must be wiped first. Nullable
        // fields below are skipped when null, and after this reset their parameters stay NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so _id gets NULL and SQLite assigns the next
        // rowid. A non-null id inserts or targets exactly that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int getters widen to long for bindLong with no loss; a key of 42 is bound as 42L.
        stmt.bindLong(2, entity.getClefDeplacementCommercial());
        stmt.bindLong(3, entity.getClesUser());
        stmt.bindLong(4, entity.getClefClient());
        // Bound with no null check: these getters feed NOT NULL columns, so the entity must carry
        // a value for each of them before it is saved.
        stmt.bindString(5, entity.getNomClient());
        stmt.bindString(6, entity.getDateDebut());
        stmt.bindString(7, entity.getDateFin());
        stmt.bindString(8, entity.getHeureDebutDeplacementCommercial());
        stmt.bindString(9, entity.getHeureFinDeplacementCommercial());
 
        // This is the first nullable String. When it is null, parameter 10 stays unbound and the
        // column stays NULL.
        String descriptionDeplacementCommercial = entity.getDescriptionDeplacementCommercial();
        if (descriptionDeplacementCommercial != null) {
            stmt.bindString(10, descriptionDeplacementCommercial);
        }
 
        // A nullable Boolean is written as 1 or 0, or left NULL when unset; readEntity turns any
        // non-zero value back into true.
        Boolean isAnnule = entity.getIsAnnule();
        if (isAnnule != null) {
            stmt.bindLong(11, isAnnule ? 1L: 0L);
        }
 
        String motifAnnulation = entity.getMotifAnnulation();
        if (motifAnnulation != null) {
            stmt.bindString(12, motifAnnulation);
        }
 
        Boolean isTouteLaJournee = entity.getIsTouteLaJournee();
        if (isTouteLaJournee != null) {
            stmt.bindLong(13, isTouteLaJournee ? 1L: 0L);
        }
 
        String sujetDeplacementCommercial = entity.getSujetDeplacementCommercial();
        if (sujetDeplacementCommercial != null) {
            stmt.bindString(14, sujetDeplacementCommercial);
        }
        // From here through parameter 37, every field goes to a NOT NULL column and is bound
        // unconditionally.
        stmt.bindLong(15, entity.getClefTypeDeplacementCommercial());
        // The primitive boolean always yields 1 or 0, so IS_TRANSFERT_SERVEUR is never NULL.
        stmt.bindLong(16, entity.getIsTransfertServeur() ? 1L: 0L);
        stmt.bindLong(17, entity.getCouleurDeplacementCommercial());
        stmt.bindLong(18, entity.getClefSite());
        stmt.bindLong(19, entity.getClefContactClient());
        stmt.bindString(20, entity.getNomContactClient());
        stmt.bindString(21, entity.getAdresse1DeplacementCommercial());
        stmt.bindString(22, entity.getAdresse2DeplacementCommercial());
        stmt.bindString(23, entity.getAdresse3DeplacementCommercial());
        stmt.bindString(24, entity.getCpDeplacementCommercial());
        stmt.bindString(25, entity.getVilleDeplacementCommercial());
        stmt.bindString(26, entity.getTelDeplacementCommercial());
        // A primitive int field that holds 0 is written as 0, not NULL, so readEntity cannot tell
        // an unset value from a real zero.
        stmt.bindLong(27, entity.getRecType());
        stmt.bindLong(28, entity.getRecInterval());
        stmt.bindLong(29, entity.getRecMonthOfYear());
        stmt.bindLong(30, entity.getRecDayOfMonth());
        stmt.bindLong(31, entity.getRecInstance());
        stmt.bindLong(32, entity.getRecOccurrences());
        stmt.bindString(33, entity.getRecDayOfWeekMask());
        stmt.bindString(34, entity.getRecStartDatePattern());
        stmt.bindString(35, entity.getRecNoEndDate());
        stmt.bindString(36, entity.getRecEndDatePattern());
        // Parameter 37 closes the run of NOT NULL columns.
        stmt.bindString(37, entity.getType());
 
        // The remaining fields, parameters 38 to 46, are all nullable, and each is bound only when
        // present.
        String infosFactDeplacementCommercial = entity.getInfosFactDeplacementCommercial();
        if (infosFactDeplacementCommercial != null) {
            stmt.bindString(38, infosFactDeplacementCommercial);
        }
 
        String infosSupDeplacementCommercial = entity.getInfosSupDeplacementCommercial();
        if (infosSupDeplacementCommercial != null) {
            stmt.bindString(39, infosSupDeplacementCommercial);
        }
 
        String rapportVisite = entity.getRapportVisite();
        if (rapportVisite != null) {
            stmt.bindString(40, rapportVisite);
        }
 
        Boolean isProchainDeplacement = entity.getIsProchainDeplacement();
        if (isProchainDeplacement != null) {
            stmt.bindLong(41, isProchainDeplacement ? 1L: 0L);
        }
 
        String dateProchainRDVDebut = entity.getDateProchainRDVDebut();
        if (dateProchainRDVDebut != null) {
            stmt.bindString(42, dateProchainRDVDebut);
        }
 
        String dateProchainRDVFin = entity.getDateProchainRDVFin();
        if (dateProchainRDVFin != null) {
            stmt.bindString(43, dateProchainRDVFin);
        }
 
        Boolean isProchainTouteLaJournee = entity.getIsProchainTouteLaJournee();
        if (isProchainTouteLaJournee != null) {
            stmt.bindLong(44, isProchainTouteLaJournee ? 1L: 0L);
        }
 
        // The boxed Integer is unboxed into bindLong. A null value skips the bind and stores NULL,
        // which readEntity maps back to null.
        Integer clefProchainContactClient = entity.getClefProchainContactClient();
        if (clefProchainContactClient != null) {
            stmt.bindLong(45, clefProchainContactClient);
        }
 
        // Parameter 46 is the last of the 46 columns. Any column added to the table needs a
        // matching bind at the next index, both here and in the SQLiteStatement overload.
        String nomProchainContactClient = entity.getNomProchainContactClient();
        if (nomProchainContactClient != null) {
            stmt.bindString(46, nomProchainContactClient);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on Android's
     * SQLiteStatement directly. The base class calls one or the other depending on the kind of
     * statement it holds, so the two must stay identical index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeplacementCommercial entity) {
        // Performs the same reset as in the other overload, for the same reuse of compiled
        // statements.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefDeplacementCommercial());
        stmt.bindLong(3, entity.getClesUser());
        stmt.bindLong(4, entity.getClefClient());
        // In this overload, Android's bindString throws IllegalArgumentException when given null.
        // A null in any NOT NULL String field therefore stops the save here, before any SQL runs.
        stmt.bindString(5, entity.getNomClient());
        stmt.bindString(6, entity.getDateDebut());
        stmt.bindString(7, entity.getDateFin());
        stmt.bindString(8, entity.getHeureDebutDeplacementCommercial());
        stmt.bindString(9, entity.getHeureFinDeplacementCommercial());
 
        String descriptionDeplacementCommercial = entity.getDescriptionDeplacementCommercial();
        if (descriptionDeplacementCommercial != null) {
            stmt.bindString(10, descriptionDeplacementCommercial);
        }
 
        Boolean isAnnule = entity.getIsAnnule();
        if (isAnnule != null) {
            stmt.bindLong(11, isAnnule ? 1L: 0L);
        }
 
        String motifAnnulation = entity.getMotifAnnulation();
        if (motifAnnulation != null) {
            stmt.bindString(12, motifAnnulation);
        }
 
        Boolean isTouteLaJournee = entity.getIsTouteLaJournee();
        if (isTouteLaJournee != null) {
            stmt.bindLong(13, isTouteLaJournee ? 1L: 0L);
        }
 
        String sujetDeplacementCommercial = entity.getSujetDeplacementCommercial();
        if (sujetDeplacementCommercial != null) {
            stmt.bindString(14, sujetDeplacementCommercial);
        }
        stmt.bindLong(15, entity.getClefTypeDeplacementCommercial());
        // Converts the boolean to 1L or 0L; the column is NOT NULL, so there is no null branch.
        stmt.bindLong(16, entity.getIsTransfertServeur() ? 1L: 0L);
        stmt.bindLong(17, entity.getCouleurDeplacementCommercial());
        stmt.bindLong(18, entity.getClefSite());
        stmt.bindLong(19, entity.getClefContactClient());
        stmt.bindString(20, entity.getNomContactClient());
        stmt.bindString(21, entity.getAdresse1DeplacementCommercial());
        stmt.bindString(22, entity.getAdresse2DeplacementCommercial());
        stmt.bindString(23, entity.getAdresse3DeplacementCommercial());
        stmt.bindString(24, entity.getCpDeplacementCommercial());
        stmt.bindString(25, entity.getVilleDeplacementCommercial());
        stmt.bindString(26, entity.getTelDeplacementCommercial());
        stmt.bindLong(27, entity.getRecType());
        stmt.bindLong(28, entity.getRecInterval());
        stmt.bindLong(29, entity.getRecMonthOfYear());
        stmt.bindLong(30, entity.getRecDayOfMonth());
        stmt.bindLong(31, entity.getRecInstance());
        stmt.bindLong(32, entity.getRecOccurrences());
        stmt.bindString(33, entity.getRecDayOfWeekMask());
        stmt.bindString(34, entity.getRecStartDatePattern());
        stmt.bindString(35, entity.getRecNoEndDate());
        stmt.bindString(36, entity.getRecEndDatePattern());
        stmt.bindString(37, entity.getType());
 
        String infosFactDeplacementCommercial = entity.getInfosFactDeplacementCommercial();
        if (infosFactDeplacementCommercial != null) {
            stmt.bindString(38, infosFactDeplacementCommercial);
        }
 
        String infosSupDeplacementCommercial = entity.getInfosSupDeplacementCommercial();
        if (infosSupDeplacementCommercial != null) {
            stmt.bindString(39, infosSupDeplacementCommercial);
        }
 
        String rapportVisite = entity.getRapportVisite();
        if (rapportVisite != null) {
            stmt.bindString(40, rapportVisite);
        }
 
        // Each nullable flag is stored as 1, 0 or NULL, the same three-state scheme used for
        // isAnnule.
        Boolean isProchainDeplacement = entity.getIsProchainDeplacement();
        if (isProchainDeplacement != null) {
            stmt.bindLong(41, isProchainDeplacement ? 1L: 0L);
        }
 
        String dateProchainRDVDebut = entity.getDateProchainRDVDebut();
        if (dateProchainRDVDebut != null) {
            stmt.bindString(42, dateProchainRDVDebut);
        }
 
        String dateProchainRDVFin = entity.getDateProchainRDVFin();
        if (dateProchainRDVFin != null) {
            stmt.bindString(43, dateProchainRDVFin);
        }
 
        Boolean isProchainTouteLaJournee = entity.getIsProchainTouteLaJournee();
        if (isProchainTouteLaJournee != null) {
            stmt.bindLong(44, isProchainTouteLaJournee ? 1L: 0L);
        }
 
        Integer clefProchainContactClient = entity.getClefProchainContactClient();
        if (clefProchainContactClient != null) {
            stmt.bindLong(45, clefProchainContactClient);
        }
 
        // This must remain parameter 46, matching ordinal 45 and the DatabaseStatement overload.
        String nomProchainContactClient = entity.getNomProchainContactClient();
        if (nomProchainContactClient != null) {
            stmt.bindString(46, nomProchainContactClient);
        }
    }

    /**
     * Reads only the primary key from the column at offset, so the base class can identify an
     * entity by id without building the whole object. A NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 follows the pattern used for every column: with offset 10, the id comes from
        // cursor column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row whose columns start at offset. The same code
     * therefore serves plain queries (offset 0) and joins in which this table's columns follow
     * another table's.
     */
    @Override
    public DeplacementCommercial readEntity(Cursor cursor, int offset) {
        // Arguments go in Property ordinal order, which must also be the order of the entity
        // constructor's parameters. With offset 5, for example, nomClient comes from column 9 and
        // nomProchainContactClient from column 50. Nullable columns are checked with isNull first
        // so they come back as null, while NOT NULL columns are read directly.
        DeplacementCommercial entity = new DeplacementCommercial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefDeplacementCommercial
            cursor.getInt(offset + 2), // clesUser
            cursor.getInt(offset + 3), // clefClient
            cursor.getString(offset + 4), // nomClient
            cursor.getString(offset + 5), // dateDebut
            cursor.getString(offset + 6), // dateFin
            cursor.getString(offset + 7), // heureDebutDeplacementCommercial
            cursor.getString(offset + 8), // heureFinDeplacementCommercial
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // descriptionDeplacementCommercial
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isAnnule
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // motifAnnulation
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isTouteLaJournee
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sujetDeplacementCommercial
            cursor.getInt(offset + 14), // clefTypeDeplacementCommercial
            cursor.getShort(offset + 15) != 0, // isTransfertServeur
            cursor.getInt(offset + 16), // couleurDeplacementCommercial
            cursor.getInt(offset + 17), // clefSite
            cursor.getInt(offset + 18), // clefContactClient
            cursor.getString(offset + 19), // nomContactClient
            cursor.getString(offset + 20), // adresse1DeplacementCommercial
            cursor.getString(offset + 21), // adresse2DeplacementCommercial
            cursor.getString(offset + 22), // adresse3DeplacementCommercial
            cursor.getString(offset + 23), // cpDeplacementCommercial
            cursor.getString(offset + 24), // villeDeplacementCommercial
            cursor.getString(offset + 25), // telDeplacementCommercial
            cursor.getInt(offset + 26), // recType
            cursor.getInt(offset + 27), // recInterval
            cursor.getInt(offset + 28), // recMonthOfYear
            cursor.getInt(offset + 29), // recDayOfMonth
            cursor.getInt(offset + 30), // recInstance
            cursor.getInt(offset + 31), // recOccurrences
            cursor.getString(offset + 32), // recDayOfWeekMask
            cursor.getString(offset + 33), // recStartDatePattern
            cursor.getString(offset + 34), // recNoEndDate
            cursor.getString(offset + 35), // recEndDatePattern
            cursor.getString(offset + 36), // type
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // infosFactDeplacementCommercial
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // infosSupDeplacementCommercial
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // rapportVisite
            cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // isProchainDeplacement
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // dateProchainRDVDebut
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // dateProchainRDVFin
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // isProchainTouteLaJournee
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // clefProchainContactClient
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45) // nomProchainContactClient
        );
        // Each call returns a fresh instance; the three-argument readEntity is the variant that
        // reuses an existing object.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset. It uses the same column
     * mapping as the constructor path, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DeplacementCommercial entity, int offset) {
        // The id is set too, so after this call the object carries the row's key even if it held a
        // different one before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefDeplacementCommercial(cursor.getInt(offset + 1));
        entity.setClesUser(cursor.getInt(offset + 2));
        entity.setClefClient(cursor.getInt(offset + 3));
        entity.setNomClient(cursor.getString(offset + 4));
        entity.setDateDebut(cursor.getString(offset + 5));
        entity.setDateFin(cursor.getString(offset + 6));
        entity.setHeureDebutDeplacementCommercial(cursor.getString(offset + 7));
        entity.setHeureFinDeplacementCommercial(cursor.getString(offset + 8));
        entity.setDescriptionDeplacementCommercial(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // getShort reads the stored 1 or 0, and any non-zero value becomes true. A NULL column
        // leaves the Boolean null rather than false.
        entity.setIsAnnule(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setMotifAnnulation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsTouteLaJournee(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSujetDeplacementCommercial(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setClefTypeDeplacementCommercial(cursor.getInt(offset + 14));
        // Read without an isNull check because the column is NOT NULL.
        entity.setIsTransfertServeur(cursor.getShort(offset + 15) != 0);
        entity.setCouleurDeplacementCommercial(cursor.getInt(offset + 16));
        entity.setClefSite(cursor.getInt(offset + 17));
        entity.setClefContactClient(cursor.getInt(offset + 18));
        entity.setNomContactClient(cursor.getString(offset + 19));
        entity.setAdresse1DeplacementCommercial(cursor.getString(offset + 20));
        entity.setAdresse2DeplacementCommercial(cursor.getString(offset + 21));
        entity.setAdresse3DeplacementCommercial(cursor.getString(offset + 22));
        entity.setCpDeplacementCommercial(cursor.getString(offset + 23));
        entity.setVilleDeplacementCommercial(cursor.getString(offset + 24));
        entity.setTelDeplacementCommercial(cursor.getString(offset + 25));
        entity.setRecType(cursor.getInt(offset + 26));
        entity.setRecInterval(cursor.getInt(offset + 27));
        entity.setRecMonthOfYear(cursor.getInt(offset + 28));
        entity.setRecDayOfMonth(cursor.getInt(offset + 29));
        entity.setRecInstance(cursor.getInt(offset + 30));
        entity.setRecOccurrences(cursor.getInt(offset + 31));
        entity.setRecDayOfWeekMask(cursor.getString(offset + 32));
        entity.setRecStartDatePattern(cursor.getString(offset + 33));
        entity.setRecNoEndDate(cursor.getString(offset + 34));
        entity.setRecEndDatePattern(cursor.getString(offset + 35));
        entity.setType(cursor.getString(offset + 36));
        entity.setInfosFactDeplacementCommercial(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setInfosSupDeplacementCommercial(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setRapportVisite(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setIsProchainDeplacement(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0);
        entity.setDateProchainRDVDebut(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setDateProchainRDVFin(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setIsProchainTouteLaJournee(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        // A NULL column becomes null rather than 0, keeping the distinction that bindValues
        // preserves.
        entity.setClefProchainContactClient(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setNomProchainContactClient(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
     }
    
    /**
     * Called after an insert with the rowid that SQLite returned. Because _id is INTEGER PRIMARY
     * KEY, the rowid is the key, so writing it back gives a newly saved entity with a null id its
     * generated value, for example 1 for the first row of an empty table.
     */
    @Override
    protected final Long updateKeyAfterInsert(DeplacementCommercial entity, long rowId) {
        entity.setId(rowId);
        // Returns the same value as the key so the base class can register the entity under it.
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(DeplacementCommercial entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so it expects a non-null argument. A false
     * result means the entity has not been given a key yet.
     */
    @Override
    public boolean hasKey(DeplacementCommercial entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true unconditionally, telling the base class that this entity type accepts updates.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
