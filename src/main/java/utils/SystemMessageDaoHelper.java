/*
 * Wraps the system message DAO from the session of "database_name.db" behind DaoHelperInterface,
 * sharing one instance that getInstance makes on the first call. Inserts, replacements and updates
 * are done only when the DAO and the argument are not null, and getSystemMessageListByUserId
 * returns the messages stored for one user id.
 */
package utils;

import android.content.Context;

import com.zj.bean.SystemMessageBean;
import com.zj.dao.SystemMessageBeanDao;

import java.util.List;

//我的消息数据库操作工具类
public class SystemMessageDaoHelper implements DaoHelperInterface {
    private static SystemMessageDaoHelper instance;

    /**
     * Left null when the constructor fails, after which writes and deleteAll silently skip their
     * work.
     */
    private SystemMessageBeanDao systemMessageBeanDao;

    public SystemMessageDaoHelper(Context context) {
        try {
            // Any exception from opening the session is printed and not rethrown.
            systemMessageBeanDao = DBUtils.getDaoSession(context, "database_name.db").getSystemMessageBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever context later calls pass, they get the instance and DAO set up by the first call.
     */
    public static SystemMessageDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SystemMessageDaoHelper(context);
        }
        return instance;
    }

    @Override
    public <T> void addData(T t) {
        if (null != systemMessageBeanDao && null != t) {
            // Casting a value of another type throws ClassCastException; an existing row with the
            // same key is replaced.
            systemMessageBeanDao.insertOrReplace((SystemMessageBean) t);
        }

    }

    @Override
    public void deleteData(Long id) {

    }

    @Override
    public <T> void updateData(T t) {
        if (null != systemMessageBeanDao && null != t) {
            systemMessageBeanDao.update((SystemMessageBean) t);

        }
    }

    //执行批量插入 更新操作
    public void addAllData(List<SystemMessageBean> beans) {

        // Each message is written with its own insertOrReplace call; a null list writes nothing.
        if (null != systemMessageBeanDao && null != beans) {
            for (SystemMessageBean bean : beans) {
                systemMessageBeanDao.insertOrReplace(bean);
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
        if (null != systemMessageBeanDao) {
            // Removes all message rows.
            systemMessageBeanDao.deleteAll();

        }
    }


    /**
     * 根据userid查询相关数据
     * 展示时都为同一userId数据，所以单独添加此接口
     *
     * @param user_id
     * @return
     */
    public List<SystemMessageBean> getSystemMessageListByUserId(int user_id) {
        List<SystemMessageBean> list = null;
        try {
            // The result stays null when the query throws, as with a null DAO; a user with no
            // messages gives an empty list.
            list = systemMessageBeanDao.queryBuilder().where(SystemMessageBeanDao.Properties.User_id.eq(user_id)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
