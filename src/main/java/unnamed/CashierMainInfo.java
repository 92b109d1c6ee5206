/*
 * Serializes this page as whatever JsonPage.buildJson produces for the pair "cashier" and "main".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierMainInfo extends JsonPage {
    @Override
    public JSONObject toJson() throws JSONException {
        return JsonPage.buildJson("cashier","main");
    }
}
