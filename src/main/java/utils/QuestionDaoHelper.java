/*
 * Wraps the question DAO from the session of "database_name.db" behind DaoHelperInterface, handing
 * out one instance that getInstance creates on first use. Single and bulk writes use
 * insertOrReplace, updates use update, each guarded against a null DAO or argument, and
 * getQuestionListByTypeId returns the questions of one type.
 */
package utils;

import android.content.Context;

import com.zj.bean.QuestionBean;
import com.zj.dao.QuestionBeanDao;

import java.util.List;

//考题数据库操作工具类
public class QuestionDaoHelper implements DaoHelperInterface {
    private static QuestionDaoHelper instance;

    /**
     * Remains null if the constructor failed; writes and deleteAll then do nothing.
     */
    private QuestionBeanDao questionBeanDao;

    public QuestionDaoHelper(Context context) {
        try {
            // Exceptions while opening the session are printed and dropped rather than passed to
            // the caller.
            questionBeanDao = DBUtils.getDaoSession(context, "database_name.db").getQuestionBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call fixes the instance and its DAO; the context of later calls is unused.
     */
    public static QuestionDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionDaoHelper(context);
        }
        return instance;
    }

    @Override
    public <T> void addData(T t) {
        if (null != questionBeanDao && null != t) {
            // The value must be a QuestionBean or the cast throws ClassCastException; a stored row
            // with the same key is overwritten.
            questionBeanDao.insertOrReplace((QuestionBean) t);
        }

    }

    @Override
    public <T> void updateData(T t) {
        if (null != questionBeanDao && null != t) {
            questionBeanDao.update((QuestionBean) t);

        }
    }

    @Override
    public void deleteData(Long id) {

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
        if (null != questionBeanDao) {
            // Deletes every question row.
            questionBeanDao.deleteAll();

        }
    }


    /**
     * 根据type_id查询考题相关数据
     * 展示时都为同一typeId数据，所以单独添加此接口
     *
     * @param question_type_id
     * @return
     */
    public List<QuestionBean> getQuestionListByTypeId(int question_type_id) {
        List<QuestionBean> list = null;
        try {
            // A thrown query, including one on a null DAO, leaves the result null; a type with no
            // questions gives an empty list.
            list = questionBeanDao.queryBuilder().where(QuestionBeanDao.Properties.Question_type_id.eq(question_type_id)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void addAllData(List<QuestionBean> beans) {

        // Writes the beans one by one with insertOrReplace; nothing happens for a null list.
        if (null != questionBeanDao && null != beans) {
            for (QuestionBean bean : beans) {
                questionBeanDao.insertOrReplace(bean);
            }
        }
    }


}
