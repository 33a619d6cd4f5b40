/*
 * Checks NewsDaoHelper as a store of search history by type. Three entries are added with types 1,
 * 2 and 1. A fresh helper on the same application context then returns only the two type-1
 * entries, in the order they were added. So the data outlives the helper instance that wrote it.
 */
package utils;

import static org.junit.Assert.assertEquals;

import com.zj.bean.NewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDaoHelperTest {

    @Test
    public void searchHistoryIsStoredAndReadBackByType() {
        NewsDaoHelper helper = new NewsDaoHelper(RuntimeEnvironment.getApplication());
        helper.addData(new NewsBean(null, "安全生产", 1, null));
        helper.addData(new NewsBean(null, "其他类型", 2, null));
        helper.addData(new NewsBean(null, "职业培训", 1, null));

        // A new helper is used for reading, so the results come from storage rather than from the
        // writing instance.
        List<NewsBean> history = new NewsDaoHelper(RuntimeEnvironment.getApplication()).getNewsListByTypeId(1);
        assertEquals(2, history.size());
        assertEquals("安全生产", history.get(0).getNews_name());
        assertEquals("职业培训", history.get(1).getNews_name());
    }
}
