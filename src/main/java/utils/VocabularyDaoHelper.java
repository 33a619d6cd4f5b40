/*
 * Wraps the word DAO from the session of "database_name.db" behind DaoHelperInterface, with a
 * single shared instance built the first time getInstance runs. Writes check that the DAO and the
 * argument exist before calling insertOrReplace or update, and getVocabularyListByTypeId returns
 * the words of one type, the set shown together.
 */
package utils;

import android.content.Context;

import com.zj.bean.VocabularyBean;
import com.zj.dao.VocabularyBeanDao;

import java.util.List;

//单词数据库操作工具类
public class VocabularyDaoHelper implements DaoHelperInterface {
    private static VocabularyDaoHelper instance;

    /**
     * Null after a failed constructor; writes and deleteAll then return without touching the
     * database.
     */
    private VocabularyBeanDao vocabularyBeanDao;

    public VocabularyDaoHelper(Context context) {
        try {
            // A failure opening the session is printed and swallowed, leaving the helper without a
            // DAO.
            vocabularyBeanDao = DBUtils.getDaoSession(context, "database_name.db").getVocabularyBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call's context is used; every later call gets that same instance back.
     */
    public static VocabularyDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VocabularyDaoHelper(context);
        }
        return instance;
    }

    @Override
    public <T> void addData(T t) {
        if (null != vocabularyBeanDao && null != t) {
            // Anything other than a VocabularyBean fails the cast with ClassCastException; a
            // stored row with the same key is overwritten.
            vocabularyBeanDao.insertOrReplace((VocabularyBean) t);
        }

    }

    @Override
    public void deleteData(Long id) {

    }

    @Override
    public <T> void updateData(T t) {
        if (null != vocabularyBeanDao && null != t) {
            vocabularyBeanDao.update((VocabularyBean) t);

        }
    }

    //执行批量插入 更新操作
    public void addAllData(List<VocabularyBean> beans) {

        // Each word goes through its own insertOrReplace call; a null list is ignored.
        if (null != vocabularyBeanDao && null != beans) {
            for (VocabularyBean bean : beans) {
                vocabularyBeanDao.insertOrReplace(bean);
            }
        }
    }

    @Override
    public <T> T getDataById(Long id) {
        return null;
    }

    @Override
    public List getAllData() {
        return null;
    }

    @Override
    public boolean hasKey(Long id) {
        return false;
    }

    @Override
    public long getTotalCount() {
        return 0;
    }

    @Override
    public void deleteAll() {
        if (null != vocabularyBeanDao) {
            // Empties the whole word table.
            vocabularyBeanDao.deleteAll();

        }
    }

    /**
     * 根据type_id查询单词相关数据
     * 展示时都为同一typeId数据，所以单独添加此接口
     *
     * @param vocabulary_type_id
     * @return
     */
    public List<VocabularyBean> getVocabularyListByTypeId(int vocabulary_type_id) {
        List<VocabularyBean> list = null;
        try {
            // Null is returned when the query throws, including when the DAO is null; a type with
            // no words yields an empty list.
            list = vocabularyBeanDao.queryBuilder().where(VocabularyBeanDao.Properties.Vocabulary_type_id.eq(vocabulary_type_id)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
