/*
 * Checks that a result the autocomplete filter has produced is not changed by the next search. The
 * test calls the protected Filter.performFiltering directly through reflection, keeps the
 * FilterResults from the first call, and reads its public values field after the second call.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.model.Remittance;

/** The receiver search of the remittance screen's autocomplete. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferReceiverAdapterTest {

    /** The filter's worker runs the next search while the last one's rows still wait to be shown. */
    @Test
    @SuppressWarnings("unchecked")
    public void aNextSearchLeavesTheLastOnesRowsAsTheyWere() throws Exception {
        List<Remittance> receivers = new ArrayList<>();
        for (String name : new String[] {"Hanako Suzuki", "Jiro Tanaka"}) {
            Remittance receiver = new Remittance();
            receiver.setReceiverName(name);
            receivers.add(receiver);
        }
        Filter filter = new MoneyTransferReceiverAdapter(RuntimeEnvironment.getApplication(), receivers).getFilter();
        // getDeclaredMethod finds the abstract declaration on Filter, and invoke still dispatches
        // to the adapter's own override.
        Method search = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        search.setAccessible(true);
        // The query is in lower case while the names are capitalised, so the test relies on
        // matching that ignores case.
        Object last = search.invoke(filter, "tanaka");
        search.invoke(filter, "suzuki");
        // With the two receivers, "tanaka" should leave Jiro Tanaka at index 0. The assertion
        // fails if the later "suzuki" call changed that same list.
        List<Remittance> rows = (List<Remittance>) last.getClass().getField("values").get(last);
        assertEquals("Jiro Tanaka", rows.get(0).getReceiverName());
    }
}
