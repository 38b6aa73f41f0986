/*
 * UserAction carrying a timestamp and a free-form data string, reported through getActionData with
 * a fixed type code of 4.
 */
package userdata;

import com.dalveren.shopeetracker.model.UserAction;

public class DataUserAction extends UserAction {
    private String actionData;

    public DataUserAction(long timeStamp, String data) {
        super(timeStamp);
        actionData = data;
    }

    @Override
    public String getActionData() {
        return actionData;
    }

    @Override
    public int getType() {
        return 4;
    }
}
