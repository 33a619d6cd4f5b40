/*
 * Builds the adapter from seven words, given in no sorted order, and checks the groups it forms.
 * Chinese words are grouped by their pinyin initial, words starting with a Latin letter by that
 * letter in upper case, and all other words under "#". "#" comes first and the letter keys follow
 * in alphabetical order.
 */
package com.torvalio.zjprod.adapter;

import static org.junit.Assert.assertEquals;

import com.torvalio.zjprod.bean.VocabularyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VocabularyExpandListAdapterTest {

    @Test
    public void groupsByPinyinInitialOrUpperCasedLetterOtherwiseHashWithKeysInOrder() {
        List<VocabularyModel> words = new ArrayList<>();
        for (String name : new String[]{"质量", "plc编程", "安全", "3D打印", "Bim", "仓储", "成本"}) {
            VocabularyModel word = new VocabularyModel();
            word.setVocabulary_name(name);
            words.add(word);
        }
        VocabularyExpandListAdapter adapter = new VocabularyExpandListAdapter(RuntimeEnvironment.getApplication(), words);

        // The six groups are # (3D打印), A (安全), B (Bim), C (仓储, 成本), P (plc编程) and Z (质量).
        assertEquals(6, adapter.getGroupCount());
        String[] keys = {"#", "A", "B", "C", "P", "Z"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], adapter.getGroup(i));
        }
        assertEquals("3D打印", adapter.getChild(0, 0).getVocabulary_name());
        assertEquals(2, adapter.getChildrenCount(3));
        // 仓储 comes before 成本 both in the input and in pinyin order.
        assertEquals("仓储", adapter.getChild(3, 0).getVocabulary_name());
        assertEquals("成本", adapter.getChild(3, 1).getVocabulary_name());
        assertEquals("plc编程", adapter.getChild(4, 0).getVocabulary_name());
        // indexOfKey returns -1 for a key that has no group.
        assertEquals(-1, adapter.getAssort().getHashList().indexOfKey("X"));
    }
}
