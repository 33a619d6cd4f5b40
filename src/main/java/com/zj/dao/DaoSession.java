/*
 * Sets up one greenDAO session over a SQLite database for five tables: words, questions, daily
 * scores, news and system messages. The constructor takes each DAO's config from the shared map,
 * clones it, gives the clone an identity scope of the requested type, builds the DAO from that
 * clone and this session, and registers it under its entity class. The helper classes reach their
 * DAOs through the getters here, and clear() drops the cached entities of all five without
 * touching the database.
 */
package com.zj.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zj.bean.DairlyScoreBean;
import com.zj.bean.NewsBean;
import com.zj.bean.QuestionBean;
import com.zj.bean.SystemMessageBean;
import com.zj.bean.VocabularyBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each holds the identity scope that clear()
     * empties.
     */
    private final DaoConfig vocabularyBeanDaoConfig;
    private final DaoConfig questionBeanDaoConfig;
    private final DaoConfig dairlyScoreBeanDaoConfig;
    private final DaoConfig newsBeanDaoConfig;
    private final DaoConfig systemMessageBeanDaoConfig;

    private final VocabularyBeanDao vocabularyBeanDao;
    private final QuestionBeanDao questionBeanDao;
    private final DairlyScoreBeanDao dairlyScoreBeanDao;
    private final NewsBeanDao newsBeanDao;
    private final SystemMessageBeanDao systemMessageBeanDao;

    /**
     * The map must hold a config for each of the five DAO classes; a missing entry makes get
     * return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning lets this session set up its own identity scope without altering the config kept
        // in the map.
        vocabularyBeanDaoConfig = daoConfigMap.get(VocabularyBeanDao.class).clone();
        vocabularyBeanDaoConfig.initIdentityScope(type);

        questionBeanDaoConfig = daoConfigMap.get(QuestionBeanDao.class).clone();
        questionBeanDaoConfig.initIdentityScope(type);

        dairlyScoreBeanDaoConfig = daoConfigMap.get(DairlyScoreBeanDao.class).clone();
        dairlyScoreBeanDaoConfig.initIdentityScope(type);

        newsBeanDaoConfig = daoConfigMap.get(NewsBeanDao.class).clone();
        newsBeanDaoConfig.initIdentityScope(type);

        systemMessageBeanDaoConfig = daoConfigMap.get(SystemMessageBeanDao.class).clone();
        systemMessageBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // identity scope from the config it is given.
        vocabularyBeanDao = new VocabularyBeanDao(vocabularyBeanDaoConfig, this);
        questionBeanDao = new QuestionBeanDao(questionBeanDaoConfig, this);
        dairlyScoreBeanDao = new DairlyScoreBeanDao(dairlyScoreBeanDaoConfig, this);
        newsBeanDao = new NewsBeanDao(newsBeanDaoConfig, this);
        systemMessageBeanDao = new SystemMessageBeanDao(systemMessageBeanDaoConfig, this);

        // Registering by entity class lets the generic AbstractDaoSession methods, such as insert
        // or delete with an entity, find the matching DAO.
        registerDao(VocabularyBean.class, vocabularyBeanDao);
        registerDao(QuestionBean.class, questionBeanDao);
        registerDao(DairlyScoreBean.class, dairlyScoreBeanDao);
        registerDao(NewsBean.class, newsBeanDao);
        registerDao(SystemMessageBean.class, systemMessageBeanDao);
    }
    
    /**
     * Empties each identity scope, so later loads build fresh entity objects from the database
     * instead of returning cached ones.
     */
    public void clear() {
        vocabularyBeanDaoConfig.getIdentityScope().clear();
        questionBeanDaoConfig.getIdentityScope().clear();
        dairlyScoreBeanDaoConfig.getIdentityScope().clear();
        newsBeanDaoConfig.getIdentityScope().clear();
        systemMessageBeanDaoConfig.getIdentityScope().clear();
    }

    public VocabularyBeanDao getVocabularyBeanDao() {
        return vocabularyBeanDao;
    }

    public QuestionBeanDao getQuestionBeanDao() {
        return questionBeanDao;
    }

    public DairlyScoreBeanDao getDairlyScoreBeanDao() {
        return dairlyScoreBeanDao;
    }

    public NewsBeanDao getNewsBeanDao() {
        return newsBeanDao;
    }

    public SystemMessageBeanDao getSystemMessageBeanDao() {
        return systemMessageBeanDao;
    }

}
