package utils;

import java.util.List;

/**
 * 提供泛型 尽可能的抽象
 */
public interface DaoHelperInterface {

    //根据 数据 插入或更新
    <T> void addData(T t);

    //根据id  删除
    void deleteData(Long id);

    //根据数据 更新
    <T> void updateData(T t);

    //根据id 获取单条数据
    <T> T getDataById(Long id);

    //获取所有数据
    List getAllData();

    //根据主键判断是否存在
    boolean hasKey(Long id);

    //获取总条数
    long getTotalCount();

    //清空表
    void deleteAll();
}
