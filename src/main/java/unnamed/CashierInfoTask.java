/*
 * Supplies the cashier configuration as the JSON object JsonPage.createJson builds from "cashier"
 * and "main".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierInfoTask extends JsonPage {
    public CashierInfoTask() {
    }

    @Override
    public JSONObject getCashierConfig() throws JSONException {
        return JsonPage.createJson("cashier", "main");
    }
}
