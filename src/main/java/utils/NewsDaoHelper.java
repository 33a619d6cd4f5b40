/*
 * Wraps the news DAO from the session of "database_name.db" behind DaoHelperInterface, with one
 * shared instance made on the first getInstance call. Inserts, updates and bulk writes act only
 * when both the DAO and the argument are present, and getNewsListByTypeId returns the news of one
 * type.
 */
package utils;

import android.content.Context;

import com.zj.bean.NewsBean;
import com.zj.dao.NewsBeanDao;

import java.util.List;

//新闻数据库操作工具类
public class NewsDaoHelper implements DaoHelperInterface {
    private static NewsDaoHelper instance;

    /**
     * Null when the constructor failed, which turns the writes and deleteAll into silent no-ops.
     */
    private NewsBeanDao newsBeanDao;

    public NewsDaoHelper(Context context) {
        try {
            // A failure here is only printed, so the helper is still created, without a DAO.
            newsBeanDao = DBUtils.getDaoSession(context, "database_name.db").getNewsBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Later calls reuse the first instance and its DAO whatever context they pass.
     */
    public static NewsDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDaoHelper(context);
        }
        return instance;
    }

    @Override
    public <T> void addData(T t) {
        if (null != newsBeanDao && null != t) {
            // A non-NewsBean argument fails the cast with ClassCastException; a row with the same
            // key is replaced.
            newsBeanDao.insertOrReplace((NewsBean) t);
        }

    }

    @Override
    public void deleteData(Long id) {

    }

    @Override
    public <T> void updateData(T t) {
        if (null != newsBeanDao && null != t) {
            newsBeanDao.update((NewsBean) t);

        }
    }

    //执行批量插入 更新操作
    public void addAllData(List<NewsBean> beans) {

        if (null != newsBeanDao && null != beans) {
            // One insertOrReplace per bean; a null list is skipped.
            for (NewsBean bean : beans) {
                newsBeanDao.insertOrReplace(bean);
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
        if (null != newsBeanDao) {
            // Clears the whole news table.
            newsBeanDao.deleteAll();

        }
    }


    /**
     * 根据type_id查询新闻相关数据
     * 展示时都为同一typeId数据，所以单独添加此接口
     *
     * @param news_type_id
     * @return
     */
    public List<NewsBean> getNewsListByTypeId(int news_type_id) {
        List<NewsBean> list = null;
        try {
            // Returns null if the query throws, for example when the DAO is null; a type with no
            // news gives an empty list.
            list = newsBeanDao.queryBuilder().where(NewsBeanDao.Properties.News_type_id.eq(news_type_id)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
