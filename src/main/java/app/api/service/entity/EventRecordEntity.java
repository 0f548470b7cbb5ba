/*
 * Mutable event record: an id, a time string and a map named pramas of string keys to string
 * values, which starts empty rather than null.
 */
package app.api.service.entity;

import java.util.HashMap;
import java.util.Map;

public class EventRecordEntity {
    public String eventTime = "";
    public String eventId = "";
    public Map<String, String> pramas = new HashMap<>();
}
