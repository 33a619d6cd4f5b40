/*
 * Wraps the daily score DAO from the session of "database_name.db" behind DaoHelperInterface,
 * sharing one lazily created instance through getInstance. Writes go through insertOrReplace or
 * update after checking that the DAO and the argument are not null, and getScoreListByTypeId
 * selects scores by exam name.
 */
package utils;

import android.content.Context;

import com.zj.bean.DairlyScoreBean;
import com.zj.dao.DairlyScoreBeanDao;

import java.util.List;

//每日测试分数表数据库操作工具类
public class DairlyScoreDaoHelper implements DaoHelperInterface {
    private static DairlyScoreDaoHelper instance;

    /**
     * Stays null when the constructor fails; the write methods and deleteAll then return without
     * doing anything.
     */
    private DairlyScoreBeanDao dairlyScoreBeanDao;

    public DairlyScoreDaoHelper(Context context) {
        try {
            // Any failure while opening the session is printed and swallowed, so construction
            // itself never throws.
            dairlyScoreBeanDao = DBUtils.getDaoSession(context, "database_name.db").getDairlyScoreBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the instance and obtains its DAO; later calls return that instance
     * and ignore their context.
     */
    public static DairlyScoreDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DairlyScoreDaoHelper(context);
        }
        return instance;
    }

    @Override
    public <T> void addData(T t) {
        if (null != dairlyScoreBeanDao && null != t) {
            // The argument must be a DairlyScoreBean or the cast throws ClassCastException;
            // insertOrReplace overwrites a stored row with the same key.
            dairlyScoreBeanDao.insertOrReplace((DairlyScoreBean) t);
        }

    }

    @Override
    public void deleteData(Long id) {

    }

    @Override
    public <T> void updateData(T t) {
        if (null != dairlyScoreBeanDao && null != t) {
            dairlyScoreBeanDao.update((DairlyScoreBean) t);

        }
    }

    //执行批量插入 更新操作
    public void addAllData(List<DairlyScoreBean> beans) {

        // Each bean is written by its own insertOrReplace call; a null list does nothing and an
        // empty list writes nothing.
        if (null != dairlyScoreBeanDao && null != beans) {
            for (DairlyScoreBean bean : beans) {
                dairlyScoreBeanDao.insertOrReplace(bean);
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
        if (null != dairlyScoreBeanDao) {
            // Removes every row of the score table.
            dairlyScoreBeanDao.deleteAll();

        }
    }

    /**
     * 根据考试名称查询分数数据
     *
     * @param exam_name
     * @return
     */
    public List<DairlyScoreBean> getScoreListByTypeId(String exam_name) {
        List<DairlyScoreBean> list = null;
        try {
            // Null comes back when the query throws, including when the DAO was never obtained; no
            // match gives an empty list.
            list = dairlyScoreBeanDao.queryBuilder().where(DairlyScoreBeanDao.Properties.Exam_name.eq(exam_name)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
