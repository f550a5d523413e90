/*
 * Holds one DAO per table for a single session, together with the per-session configuration each
 * DAO uses. The constructor copies every DaoConfig from the map built by DaoMaster, gives each
 * copy an identity scope of the requested type, builds the DAO on that copy and registers it under
 * its entity class. Because each session scopes its own copies, clear empties only this session's
 * entity caches. The getters hand back the DAOs built once in the constructor.
 */
package com.brirelin.mobile.ecocrm.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; clear works through these rather than through
     * the DAOs.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig logEcoMobileDaoConfig;
    private final DaoConfig deplacementCommercialDaoConfig;
    private final DaoConfig typeDeplacementCommercialDaoConfig;
    private final DaoConfig clientDaoConfig;
    private final DaoConfig commercialDaoConfig;
    private final DaoConfig logMajClientDaoConfig;
    private final DaoConfig logRecupDeplacementCommercialDaoConfig;
    private final DaoConfig paramEcocrmDaoConfig;
    private final DaoConfig contactClientDaoConfig;

    /**
     * Built once in the constructor and shared by every caller of the matching getter.
     */
    private final UserDao userDao;
    private final LogEcoMobileDao logEcoMobileDao;
    private final DeplacementCommercialDao deplacementCommercialDao;
    private final TypeDeplacementCommercialDao typeDeplacementCommercialDao;
    private final ClientDao clientDao;
    private final CommercialDao commercialDao;
    private final LogMajClientDao logMajClientDao;
    private final LogRecupDeplacementCommercialDao logRecupDeplacementCommercialDao;
    private final ParamEcocrmDao paramEcocrmDao;
    private final ContactClientDao contactClientDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database; the DAOs reach it through their configs.
        super(db);

        // Each DAO class must have been registered by DaoMaster, or get returns null; cloning
        // keeps the identity scope created next private to this session instead of shared through
        // the master's map.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // The scope type decides whether loaded entities are cached by key; DaoMaster.newSession
        // passes Session unless the caller picks a type.
        userDaoConfig.initIdentityScope(type);

        logEcoMobileDaoConfig = daoConfigMap.get(LogEcoMobileDao.class).clone();
        logEcoMobileDaoConfig.initIdentityScope(type);

        deplacementCommercialDaoConfig = daoConfigMap.get(DeplacementCommercialDao.class).clone();
        deplacementCommercialDaoConfig.initIdentityScope(type);

        typeDeplacementCommercialDaoConfig = daoConfigMap.get(TypeDeplacementCommercialDao.class).clone();
        typeDeplacementCommercialDaoConfig.initIdentityScope(type);

        clientDaoConfig = daoConfigMap.get(ClientDao.class).clone();
        clientDaoConfig.initIdentityScope(type);

        commercialDaoConfig = daoConfigMap.get(CommercialDao.class).clone();
        commercialDaoConfig.initIdentityScope(type);

        logMajClientDaoConfig = daoConfigMap.get(LogMajClientDao.class).clone();
        logMajClientDaoConfig.initIdentityScope(type);

        logRecupDeplacementCommercialDaoConfig = daoConfigMap.get(LogRecupDeplacementCommercialDao.class).clone();
        logRecupDeplacementCommercialDaoConfig.initIdentityScope(type);

        paramEcocrmDaoConfig = daoConfigMap.get(ParamEcocrmDao.class).clone();
        paramEcocrmDaoConfig.initIdentityScope(type);

        contactClientDaoConfig = daoConfigMap.get(ContactClientDao.class).clone();
        contactClientDaoConfig.initIdentityScope(type);

        // The configs must be cloned and scoped before this point, since each DAO keeps the config
        // it is given; passing this attaches the DAO to the session.
        userDao = new UserDao(userDaoConfig, this);
        logEcoMobileDao = new LogEcoMobileDao(logEcoMobileDaoConfig, this);
        deplacementCommercialDao = new DeplacementCommercialDao(deplacementCommercialDaoConfig, this);
        typeDeplacementCommercialDao = new TypeDeplacementCommercialDao(typeDeplacementCommercialDaoConfig, this);
        clientDao = new ClientDao(clientDaoConfig, this);
        commercialDao = new CommercialDao(commercialDaoConfig, this);
        logMajClientDao = new LogMajClientDao(logMajClientDaoConfig, this);
        logRecupDeplacementCommercialDao = new LogRecupDeplacementCommercialDao(logRecupDeplacementCommercialDaoConfig, this);
        paramEcocrmDao = new ParamEcocrmDao(paramEcocrmDaoConfig, this);
        contactClientDao = new ContactClientDao(contactClientDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic methods can route an
        // entity to the right table.
        registerDao(User.class, userDao);
        registerDao(LogEcoMobile.class, logEcoMobileDao);
        registerDao(DeplacementCommercial.class, deplacementCommercialDao);
        registerDao(TypeDeplacementCommercial.class, typeDeplacementCommercialDao);
        registerDao(Client.class, clientDao);
        registerDao(Commercial.class, commercialDao);
        registerDao(LogMajClient.class, logMajClientDao);
        registerDao(LogRecupDeplacementCommercial.class, logRecupDeplacementCommercialDao);
        registerDao(ParamEcocrm.class, paramEcocrmDao);
        registerDao(ContactClient.class, contactClientDao);
    }
    
    /**
     * Empties every identity scope, so entities loaded afterwards are fresh instances and objects
     * already held are no longer tracked; rows in the database are not changed.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        logEcoMobileDaoConfig.clearIdentityScope();
        deplacementCommercialDaoConfig.clearIdentityScope();
        typeDeplacementCommercialDaoConfig.clearIdentityScope();
        clientDaoConfig.clearIdentityScope();
        commercialDaoConfig.clearIdentityScope();
        logMajClientDaoConfig.clearIdentityScope();
        logRecupDeplacementCommercialDaoConfig.clearIdentityScope();
        paramEcocrmDaoConfig.clearIdentityScope();
        contactClientDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the same instances on every call and carry no logic of their own.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public LogEcoMobileDao getLogEcoMobileDao() {
        return logEcoMobileDao;
    }

    public DeplacementCommercialDao getDeplacementCommercialDao() {
        return deplacementCommercialDao;
    }

    public TypeDeplacementCommercialDao getTypeDeplacementCommercialDao() {
        return typeDeplacementCommercialDao;
    }

    public ClientDao getClientDao() {
        return clientDao;
    }

    public CommercialDao getCommercialDao() {
        return commercialDao;
    }

    public LogMajClientDao getLogMajClientDao() {
        return logMajClientDao;
    }

    public LogRecupDeplacementCommercialDao getLogRecupDeplacementCommercialDao() {
        return logRecupDeplacementCommercialDao;
    }

    public ParamEcocrmDao getParamEcocrmDao() {
        return paramEcocrmDao;
    }

    /**
     * Returns the DAO for ContactClient rows, working within this session's identity scope.
     */
    public ContactClientDao getContactClientDao() {
        return contactClientDao;
    }

}
