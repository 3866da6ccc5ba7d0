/*
 * Holds one DAO for each table of the schema, all on the same database. For each DAO, the
 * constructor clones its config from the master's map and gives the copy the requested identity
 * scope. It then builds the DAO and registers it under its entity class, so the base session's
 * generic calls reach it.
 */
package com.renlara.limoner.dao;

import android.database.sqlite.SQLiteDatabase;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.KeyValueRecord;
import com.renlara.limoner.entity.News;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session that holds the DAOs of this schema.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig newsCacheConfig;
    private final DaoConfig categoryConfig;
    private final DaoConfig lemonPropertyConfig;

    private final NewsCacheDao newsCacheDao;
    private final CategoryDao categoryDao;
    private final LemonPropertyDao lemonPropertyDao;


    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. The class must have been registered in DaoMaster, or get returns null and
        // clone throws.
        newsCacheConfig = daoConfigMap.get(NewsCacheDao.class).clone();
        newsCacheConfig.initIdentityScope(type);

        categoryConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryConfig.initIdentityScope(type);

        lemonPropertyConfig = daoConfigMap.get(LemonPropertyDao.class).clone();
        lemonPropertyConfig.initIdentityScope(type);

        newsCacheDao = new NewsCacheDao(newsCacheConfig, this);
        categoryDao = new CategoryDao(categoryConfig, this);
        lemonPropertyDao = new LemonPropertyDao(lemonPropertyConfig, this);

        // AbstractDaoSession methods such as insert or load pick the DAO by the entity's class, so
        // News goes to NewsCacheDao.
        registerDao(News.class, newsCacheDao);
        registerDao(Category.class, categoryDao);
        registerDao(KeyValueRecord.class, lemonPropertyDao);
    }

    public NewsCacheDao getNewsCacheDao() {
        return newsCacheDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public LemonPropertyDao getLemonPropertyDao() {
        return lemonPropertyDao;
    }

}
