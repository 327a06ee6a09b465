/*
 * Carries one SpeedAppModel, fixed when the event is built, to whichever receiver handles the
 * event.
 */
package event;

import com.calvoza.speed.model.gamelist.SpeedAppModel;

public class SpeedItemClickEvent {
    private final SpeedAppModel model;

    public SpeedItemClickEvent(SpeedAppModel model) {
        this.model = model;
    }

    public SpeedAppModel getModel() {
        return model;
    }
}
