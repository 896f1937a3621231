package BrineVel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Registry of connector specific properties and objects.
 *
 */
public class ConnectorRegistry {

    private static Hashtable<String, Hashtable<String, String>> connectors;
    private static Hashtable<String, List<String[]>> objectsByConnector;
    static {
        connectors = new Hashtable<String, Hashtable<String, String>>();
        objectsByConnector= new Hashtable<String, List<String[]>>();
    }

    private Hashtable<String, String> properties;
    private List<String[]> objects;

    private ConnectorRegistry() {
        properties = new Hashtable<String, String>();
        objects = new ArrayList<String[]>();
    }

    /**
     * Gets a connector property.
     *
     * @param key property name, looked up in uppercase
     * @return property value, null if doesn't exists
     */
    public String getProperty(String key) {
        String resp = null;
        if (key != null && key.length() > 0) {
            String k = key.toUpperCase();
            if (properties.containsKey(k)) {
                resp = properties.get(k);
            }
        }
        return resp;
    }

    public List<String[]> getObjects() {
        return objects;
    }

    /**
     * Check if a connector property exists or not.
     *
     * @param key property name, looked up in uppercase
     * @return true if exists
     */
    public boolean hasProperty(String key) {
        return getProperty(key) != null;
    }

    public String[] getPropertyNames() {
        Enumeration<String> enumEntry = properties.keys();
        String[] names = new String[properties.size()];
        int index = 0;
        while (enumEntry.hasMoreElements()) {
            names[index++] = enumEntry.nextElement();
        }
        return names;
    }

    /**
     * Get the registry entry of the default connector.
     *
     * @return connector properties instance
     * @throws ConnectorException
     */
    public static ConnectorRegistry getDefault() throws ConnectorException {
        String connectorId = "SalesforcePardot";
        return getConnector(connectorId);
    }

    /**
     * Checks if a connector exists in the registry.
     *
     * @param connectorId connector identity, must NOT be NULL
     * @return true if connector exists, false otherwise
     */
    public static boolean hasConnector(String connectorId) {
        String id = connectorId.toUpperCase();
        return connectors.containsKey(id);
    }

    /**
     * Get a new instance holding the properties and objects of a connector;
     * it is empty if the connector is not registered.
     *
     * @param connectorId connector identity, must NOT be NULL
     * @return connector properties instance
     * @throws ConnectorException
     */
    public static ConnectorRegistry getConnector(String connectorId) throws ConnectorException {
        String id = connectorId.toUpperCase();
        ConnectorRegistry cr = new ConnectorRegistry();
        if (connectors.containsKey(id)) {
            cr.properties = connectors.get(id);
            cr.objects = objectsByConnector.get(id);
        }
        return cr;
    }

    private static void registerConnectors() {
        ArrayList<String[]> objectsV2 = new ArrayList<String[]>();
        objectsByConnector.put("SalesforcePardot".toUpperCase(), objectsV2);
        addDefaultObjects(objectsV2);

        ArrayList<String[]> objectsV3 = new ArrayList<String[]>();
        addV3Objects(objectsV3);
        objectsByConnector.put("SALESFORCEPARDOTV3", objectsV3);

        ArrayList<String[]> objectsV4 = new ArrayList<String[]>();
        addV4Objects(objectsV4);
        objectsByConnector.put("SALESFORCEPARDOTV4", objectsV4);

        ArrayList<String[]> objectsV5 = new ArrayList<String[]>();
        populateResources(objectsV5);
        objectsByConnector.put("SALESFORCEPARDOTV5", objectsV5);
    }

    private static void addDefaultObjects(List<String[]> objects) {
        // no predefined objects for the default connector
    }

    private static void addV3Objects(List<String[]> objects) {
        objects.add(new String[] { "VIEW", "title", "Account", "description", "Retrieve account info.", "other:object", "account", "other:selectOperation", "read", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "Campaigns", "description", "Retrieve and modify campaigns.", "other:object", "campaign", "other:readPaths", "id", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "CustomFields", "description", "Retrieve and modify custom fields.", "other:object", "customField", "other:readPaths", "id", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "VIEW", "title", "CustomRedirects", "description", "Retrieve and modify custom redirects.", "other:object", "customRedirect", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "DynamicContents", "description", "Retrieve dynamic contents.", "other:object", "dynamicContent", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "EmailClicks", "description", "Retrieve email clicks.", "other:object", "emailClick", "other:selectOperation", "query", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Emails", "description", "Retrieve emails.", "other:object", "email", "other:selectOperation", "read", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "EmailStats", "description", "Retrieve email stats.", "other:object", "email", "other:selectOperation", "stats", "other:readPaths", "Id", "other:repeatXPath", "stats", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "EmailTemplates", "description", "Retrieve email templates.", "other:object", "emailTemplate", "other:selectOperation", "read", "other:readPaths", "id", "other:supportsArchived", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Forms", "description", "Retrieve forms.", "other:object", "form", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "LifecycleHistories", "description", "Retrieve lifecycle histories.", "other:object", "lifecycleHistory", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "LifecycleStages", "description", "Retrieve lifecycle stages.", "other:object", "lifecycleStage", "other:selectOperation", "query", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "ListMemberships", "description", "Retrieve and modify list memberships.", "other:object", "listMembership", "other:readPaths", "id", "other:createPaths", "listId&prospectId", "other:repeatXPath", "list_membership", "other:supportgetdeleted", "true" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "Lists", "description", "Retrieve and modify lists.", "other:object", "list", "other:readPaths", "id", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "VIEW", "title", "OneToOneEmails", "description", "Retrieve one to one emails.", "other:object", "emailTemplate", "other:selectOperation", "listOneToOne", "other:repeatXPath", "emailTemplates/templates", "other:supportsArchived", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "Opportunities", "description", "Retrieve and modify opportunities.", "other:object", "opportunity", "other:readPaths", "id", "other:createPaths", "prospectEmail,prospectId", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "ProspectAccounts", "description", "Retrieve and modify prospect accounts.", "other:object", "prospectAccount", "other:readPaths", "id" , "other:isinternal", "true", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "Prospects", "description", "Retrieve and modify prospects.", "other:object", "prospect", "other:readPaths", "id,email", "other:createPaths", "email", "other:supportgetdeleted", "true", "other:isinternal", "true" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] {"VIEW", "title", "TagObjects", "description", "Retrieve tag objects.", "other:object", "tagObject", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Tags", "description", "Retrieve tags.", "other:object", "tag", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Users", "description", "Retrieve users.", "other:object", "user", "other:readPaths", "id,email", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] {"VIEW", "title", "VisitorActivities", "description", "Retrieve visitor activities.", "other:object", "visitorActivity", "other:readPaths", "id", "other:repeatXPath", "visitor_activity", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Visitors", "description", "Retrieve visitors.", "other:object", "visitor", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] {"VIEW", "title", "VisitorsPageViews", "description", "Retrieve visitors page views.", "other:object", "visit", "other:selectOperation", "query", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Visits", "description", "Retrieve visits.", "other:object", "visit", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
    }

    private static void addV4Objects(List<String[]> objects) {
        objects.add(new String[] { "VIEW", "title", "Account", "description", "Retrieve account info.", "other:object", "account", "other:selectOperation", "read", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "Campaigns", "description", "Retrieve and modify campaigns.", "other:object", "campaign", "other:readPaths", "id", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "CustomFields", "description", "Retrieve and modify custom fields.", "other:object", "customField", "other:readPaths", "id", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "VIEW", "title", "CustomRedirects", "description", "Retrieve and modify custom redirects.", "other:object", "customRedirect", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "DynamicContents", "description", "Retrieve dynamic contents.", "other:object", "dynamicContent", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "EmailClicks", "description", "Retrieve email clicks.", "other:object", "emailClick", "other:selectOperation", "query", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Emails", "description", "Retrieve emails.", "other:object", "email", "other:selectOperation", "read", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "EmailStats", "description", "Retrieve email stats.", "other:object", "email", "other:selectOperation", "stats", "other:readPaths", "Id", "other:repeatXPath", "stats", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "EmailTemplates", "description", "Retrieve email templates.", "other:object", "emailTemplate", "other:selectOperation", "read", "other:readPaths", "id", "other:supportsArchived", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Forms", "description", "Retrieve forms.", "other:object", "form", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "LifecycleHistories", "description", "Retrieve lifecycle histories.", "other:object", "lifecycleHistory", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "LifecycleStages", "description", "Retrieve lifecycle stages.", "other:object", "lifecycleStage", "other:selectOperation", "query", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "ListMemberships", "description", "Retrieve and modify list memberships.", "other:object", "listMembership", "other:readPaths", "id", "other:createPaths", "listId&prospectId", "other:repeatXPath", "list_membership", "other:supportgetdeleted", "true" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "Lists", "description", "Retrieve and modify lists.", "other:object", "list", "other:readPaths", "id", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "VIEW", "title", "OneToOneEmails", "description", "Retrieve one to one emails.", "other:object", "emailTemplate", "other:selectOperation", "listOneToOne", "other:repeatXPath", "emailTemplates/templates", "other:supportsArchived", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "Opportunities", "description", "Retrieve and modify opportunities.", "other:object", "opportunity", "other:readPaths", "id", "other:createPaths", "prospectEmail,prospectId", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "ProspectAccounts", "description", "Retrieve and modify prospect accounts.", "other:object", "prospectAccount", "other:readPaths", "id" , "other:isinternal", "true", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "Prospects", "description", "Retrieve and modify prospects.", "other:object", "prospect", "other:readPaths", "id,email", "other:createPaths", "email", "other:supportgetdeleted", "true", "other:isinternal", "true" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] {"VIEW", "title", "TagObjects", "description", "Retrieve tag objects.", "other:object", "tagObject", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Tags", "description", "Retrieve tags.", "other:object", "tag", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Users", "description", "Retrieve users.", "other:object", "user", "other:readPaths", "id,email", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] {"VIEW", "title", "VisitorActivities", "description", "Retrieve visitor activities.", "other:object", "visitorActivity", "other:readPaths", "id", "other:repeatXPath", "visitor_activity", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Visitors", "description", "Retrieve visitors.", "other:object", "visitor", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] {"VIEW", "title", "VisitorsPageViews", "description", "Retrieve visitors page views.", "other:object", "visit", "other:selectOperation", "query", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Visits", "description", "Retrieve visits.", "other:object", "visit", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
    }


}
