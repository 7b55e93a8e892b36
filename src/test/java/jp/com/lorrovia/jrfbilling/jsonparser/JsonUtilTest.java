/*
 * Checks that JsonUtil's two customer parsers accept replies with no balance field. Each sets the
 * balance to null and keeps the fields that are present.
 */
package jp.com.lorrovia.jrfbilling.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.com.lorrovia.jrfbilling.model.Customer;

/** Replies that leave the balance out. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void accountInfoWithoutABalanceKeepsTheOtherFields() throws Exception {
        // parseCustomerFullInfo reads the fields from a nested "customer" object, not from the top
        // level.
        Customer customer = JsonUtil.parseCustomerFullInfo(new JSONObject().put("customer", new JSONObject()
                .put("customer_id", "1000001").put("customer_email", "taro.yamada@example.com")));
        assertNull(customer.getCustomerBalance());
        assertEquals("taro.yamada@example.com", customer.getCustomerEmail());
    }

    @Test
    public void balanceInfoWithoutABalanceKeepsTheId() throws Exception {
        // parseCustomerBalanceInfo reads customer_id from the top level of the reply.
        Customer customer = JsonUtil.parseCustomerBalanceInfo(new JSONObject().put("customer_id", "1000001"));
        assertNull(customer.getCustomerBalance());
        assertEquals("1000001", customer.getCustomerId());
    }
}
