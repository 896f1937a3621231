/*
 * Holds a fixed, process-wide table of connector entries keyed by uppercase id, built once in the
 * static initializer before any lookup can run. registerConnectors fills objectsByConnector with
 * one list of object descriptors per id, then gives each of those ids an empty property table in
 * connectors, so both maps end up with the same four keys. getConnector and getDefault hand out
 * fresh ConnectorRegistry instances whose fields point at those shared tables and lists, and the
 * instance methods only read through them. Connector ids and property keys are uppercased before
 * lookup, so callers may pass any case.
 */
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

    /**
     * Maps an uppercase connector id to its property table. Only registerConnectors writes here,
     * every table it adds starts empty, and nothing in this class adds properties afterwards.
     */
    private static Hashtable<String, Hashtable<String, String>> connectors;
    /**
     * Maps an uppercase connector id to its list of object descriptors. Each descriptor is a
     * String[] whose first element is TABLE or VIEW, followed by alternating key/value pairs.
     */
    private static Hashtable<String, List<String[]>> objectsByConnector;
    static {
        // Both maps must exist before registerConnectors runs, because it writes into them. The
        // static block runs once when the class is initialized, so every static method sees the
        // filled maps.
        connectors = new Hashtable<String, Hashtable<String, String>>();
        objectsByConnector= new Hashtable<String, List<String[]>>();
        // Runs during class initialization. An exception thrown here would surface as an
        // ExceptionInInitializerError and leave the class unusable for the rest of the run.
        registerConnectors();
    }

    /**
     * For a registered connector this is the same Hashtable object stored in connectors, not a
     * copy.
     */
    private Hashtable<String, String> properties;
    /**
     * For a registered connector this is the list stored in objectsByConnector. Adding to or
     * removing from it changes what every later getConnector call returns for that id.
     */
    private List<String[]> objects;

    /**
     * Private, so instances come only from getConnector or getDefault. The empty table and list
     * set here are what callers get for an unregistered id.
     */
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
        // A null or empty key skips the lookup and yields null rather than throwing.
        String resp = null;
        if (key != null && key.length() > 0) {
            // Keys are matched in uppercase, so getProperty("host") and getProperty("HOST") reach
            // the same entry. An entry stored under a key containing lowercase letters could never
            // be found.
            String k = key.toUpperCase();
            // Hashtable rejects null values, so a present key always maps to a non-null value. A
            // null result therefore means only that the key is absent or was null or empty.
            if (properties.containsKey(k)) {
                resp = properties.get(k);
            }
        }
        // With the empty tables that registerConnectors creates, this is null for every key.
        return resp;
    }

    /**
     * Returns the field itself rather than a copy. For a registered id that is the shared stored
     * list; for an unknown id it is the fresh empty list made by the constructor.
     */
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
        // Relies on getProperty returning null only for an absent, null or empty key. That holds
        // because Hashtable stores no null values.
        return getProperty(key) != null;
    }

    /**
     * Copies the keys of this instance's property table into a new array, in the table's
     * enumeration order, which Hashtable does not define. For the empty tables registerConnectors
     * creates, the result is a zero-length array.
     */
    public String[] getPropertyNames() {
        Enumeration<String> enumEntry = properties.keys();
        // The array length is fixed from size() before enumerating, so the loop fills exactly one
        // slot per key.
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
        // The default id uppercases to the key under which registerConnectors stored the list
        // filled by addDefaultObjects. The result is therefore a registered connector with no
        // predefined objects and no properties.
        return getConnector("SalesforcePardot");
    }

    /**
     * Checks if a connector exists in the registry.
     *
     * @param connectorId connector identity, must NOT be NULL
     * @return true if connector exists, false otherwise
     */
    public static boolean hasConnector(String connectorId) {
        // Only ids present in connectors count. Because registerConnectors mirrors every
        // objectsByConnector key into connectors, the two maps agree. A null id throws
        // NullPointerException from toUpperCase.
        return connectors.containsKey(connectorId.toUpperCase());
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
        // Uppercasing lets callers pass any case; for example, mixed-case and uppercase spellings
        // of the V4 id resolve to the same stored key. A null id throws NullPointerException here.
        String id = connectorId.toUpperCase();
        // A new instance is made on every call, but only its two fields are fresh. When the id is
        // registered, both fields are replaced by the shared stored objects.
        ConnectorRegistry cr = new ConnectorRegistry();
        // For an unknown id the constructor's empty table and list stay in place, so callers get
        // an empty registry instead of null. The declared ConnectorException is never raised by
        // this method's own code.
        if (connectors.containsKey(id)) {
            cr.properties = connectors.get(id);
            // This never stores null, because registerConnectors builds the connectors keys from
            // objectsByConnector's key set, so every key in connectors also has a descriptor list.
            cr.objects = objectsByConnector.get(id);
        }
        return cr;
    }

    /**
     * Runs once, from the static initializer. Order matters: all four descriptor lists must be put
     * into objectsByConnector before the final loop, because that loop creates the connectors
     * entries from its key set. An id added after the loop would have objects but hasConnector
     * would report it as missing.
     */
    private static void registerConnectors() {
        ArrayList<String[]> defaultObjects = new ArrayList<String[]>();
        // The list is stored before addDefaultObjects fills it. This works because the map holds
        // the same list object, so any later additions show through the map.
        objectsByConnector.put("SalesforcePardot".toUpperCase(), defaultObjects);
        addDefaultObjects(defaultObjects);

        // Each id gets its own ArrayList, so the V3 and V4 lists stay independent even though
        // their entries are identical.
        ArrayList<String[]> objectsV3 = new ArrayList<String[]>();
        addV3Objects(objectsV3);
        // Keys are written already in uppercase because getConnector and hasConnector uppercase
        // the requested id before lookup. A key with lowercase letters here could never be found.
        objectsByConnector.put("SALESFORCEPARDOTV3", objectsV3);

        ArrayList<String[]> objectsV4 = new ArrayList<String[]>();
        addV4Objects(objectsV4);
        objectsByConnector.put("SALESFORCEPARDOTV4", objectsV4);

        ArrayList<String[]> objectsV5 = new ArrayList<String[]>();
        // Only the V5 list is built by populateResources. Its descriptors use other:get paths
        // instead of the other:readPaths and other:selectOperation keys used by the V3 and V4
        // lists.
        populateResources(objectsV5);
        objectsByConnector.put("SALESFORCEPARDOTV5", objectsV5);

        // Gives each id its own empty property table. Since nothing adds properties afterwards,
        // getProperty returns null for every key of a registered connector.
        for (String id : objectsByConnector.keySet()) {
            connectors.put(id, new Hashtable<String, String>());
        }
    }

    // Each entry: object kind (TABLE or VIEW), followed by key/value pairs describing the resource.
    private static void populateResources(List<String[]> res) {
        // Every array has odd length: index 0 holds the kind, and pairs follow from index 1, so
        // keys sit at odd indexes with each value at the even index right after. Here other:get
        // holds a single path with no placeholder. Most entries below instead give two
        // comma-separated paths, the second ending in {id}.
        res.add(new String[]{"VIEW", "title", "Account", "description", "Use the account resource to learn about the current user's Pardot account.", "other:object", "account", "other:get", "account", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // Flag values are the strings true and false, not Boolean objects, so a reader must
        // compare or parse them as text.
        res.add(new String[]{"VIEW", "title", "Campaigns", "description", "Retrieve and modify campaigns.", "other:object", "campaign", "other:get", "campaigns,campaigns/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // In this list, and in the V3 and V4 lists, every VIEW entry sets isInsertable,
        // isUpdateable and isDeletable all to false. Every TABLE entry sets at least isInsertable
        // to true.
        res.add(new String[]{"TABLE", "title", "CustomFields", "description", "Retrieve custom fields metadata.", "other:object", "custom-fields", "other:get", "custom-fields,custom-fields/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"TABLE", "title", "CustomRedirects", "description", "Track links on your website or third-party site with Pardot custom redirects.", "other:object", "custom-redirects", "other:get", "custom-redirects,custom-redirects/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"TABLE", "title", "DynamicContent", "description", "Retrieve a collection of dynamic content", "other:object", "dynamic-contents", "other:get", "dynamic-contents,dynamic-contents/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // This array carries no other:supportgetdeleted pair. The same is true of FormFields,
        // ListEmailStats, ReplyToOptions, SenderOptions, TaggedObjects, Tags, VisitorActivities
        // and Visitors.
        res.add(new String[]{"TABLE", "title", "DynamicContentVariations", "description", "Retrieve a collection of Dynamic Content Variations", "other:object", "dynamic-content-variations", "other:get", "dynamic-content-variations,dynamic-content-variations/{id}", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "Emails", "description", "Query emails to learn how prospects responded to the emails.", "other:object", "emails", "other:get", "emails,emails/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // Shares other:object list-emails with ListEmail, ListEmailRecipients and ListEmailStats.
        // This entry differs from them by its single placeholder path in other:get and, like
        // ListEmailRecipients, by an added other:xpath pair.
        res.add(new String[]{"VIEW", "title", "EmailSuppressionList", "description", "A Lists used as suppression lists for the list email.", "other:object", "list-emails", "other:get", "list-emails/{ListEmailId}", "other:supportgetdeleted", "true", "other:xpath", "/json/suppressionLists", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"TABLE", "title", "EmailTemplates", "description", "Query email templates.", "other:object", "email-templates", "other:get", "email-templates,email-templates/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        // The other:object value here is spelled differently from the path segment in other:get,
        // as the Visitors entry is too. The two values are stored separately and cannot be derived
        // from each other.
        res.add(new String[]{"VIEW", "title", "EngagementStudioProgram", "description", "Query EngagementStudioProgram to retrieve data related to the programs.", "other:object", "EngagementProgram", "other:get", "engagement-studio-programs,engagement-studio-programs/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"TABLE", "title", "Files", "description", "Upload images and other files to use in your Pardot emails, forms, and landing pages.", "other:object", "files", "other:get", "files,files/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"VIEW", "title", "FolderContents", "description", "View all objects contained within Folders.", "other:object", "folder-contents", "other:get", "folder-contents", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "Folders", "description", "Retrieve folders or organize and nest your content and marketing assets in a way that makes sense for your team.", "other:object", "folders", "other:get", "folders,folders/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"TABLE", "title", "FormFields", "description", "Retrieve form fields to capture and store data related to leads, contacts, accounts, and other objects within the system.", "other:object", "form-fields", "other:get", "form-fields,form-fields/{id}", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"TABLE", "title", "FormHandlers", "description", "Retrieve,Create,Updata,Delete a collection of Form Handlers", "other:object", "form-handlers", "other:get", "form-handlers,form-handlers/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"TABLE", "title", "FormHandlersFields", "description", "Retrieve,Create,Update,Delete a collection of Form Handler Stages", "other:object", "form-handler-fields", "other:get", "form-handler-fields,form-handler-fields/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"TABLE", "title", "Forms", "description", "Retrieve forms.", "other:object", "forms", "other:get", "forms,forms/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "true"});
        res.add(new String[]{"TABLE", "title", "LandingPages", "description", "Retrieving a collection of landing pages", "other:object", "landing-pages", "other:get", "landing-pages,landing-pages/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"TABLE", "title", "LayoutTemplates", "description", "Retrieve and modify layout templates.", "other:object", "layout-templates", "other:get", "layout-templates,layout-templates/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"VIEW", "title", "LifecycleHistories", "description", "Use lifecycle history resources to learn how a prospect is moving through their sales journey, from visitor to won opportunity.", "other:object", "lifecycle-histories", "other:get", "lifecycle-histories,lifecycle-histories/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "LifecycleStages", "description", "Retrieving a collection of lifecycle stages", "other:object", "lifecycle-stages", "other:get", "lifecycle-stages,lifecycle-stages/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "ListEmail", "description", "A list email is a single email sent to a recipient list.", "other:object", "list-emails", "other:get", "list-emails,list-emails/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "ListEmailRecipients", "description", "RecipientLists used by an email", "other:object", "list-emails", "other:get", "list-emails/{ListEmailId}", "other:supportgetdeleted", "true", "other:xpath", "/json/recipientLists", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "ListEmailStats", "description", "Query statistical information for a list email, such as the number of clicks, opens, and opt-outs.", "other:object", "list-emails", "other:get", "list-emails/{listEmailId}/stats", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"TABLE", "title", "ListMemberships", "description", "Retrieve,Create,Update,Delete a collection of list memberships", "other:object", "list-memberships", "other:get", "list-memberships,list-memberships/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"TABLE", "title", "Lists", "description", "Retrieve and modify lists.", "other:object", "lists", "other:get", "lists,lists/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"VIEW", "title", "Opportunities", "description", "Retrieve a collection of opportunities", "other:object", "opportunities", "other:get", "opportunities,opportunities/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "ProspectAccounts", "description", "Query the available prospect accounts.", "other:object", "prospect-accounts", "other:get", "prospect-accounts,prospect-accounts/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // Carries an other:isinternal pair, which no other entry in this list has.
        res.add(new String[]{"TABLE", "title", "Prospects", "description", "Retrieve and modify prospects.", "other:object", "prospects", "other:get", "prospects,prospects/{id}", "other:isinternal", "true", "other:supportgetdeleted", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        // ReplyToOptions and SenderOptions reuse the same other:object and other:get values as
        // EmailTemplates. Each adds its own other:childxPath pair and has all three write flags
        // set to false.
        res.add(new String[]{"VIEW", "title", "ReplyToOptions", "description", "Query the replyTo options of email templates.", "other:object", "email-templates", "other:get", "email-templates,email-templates/{id}", "other:childxPath", "/replyToOptions", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "SenderOptions", "description", "Query the sender options of email templates.", "other:object", "email-templates", "other:get", "email-templates,email-templates/{id}", "other:childxPath", "/senderOptions", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "TaggedObjects", "description", "Retrieve tagged objects.", "other:object", "tagged-objects", "other:get", "tagged-objects,tagged-objects/{id}", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"TABLE", "title", "Tags", "description", "Retrieve tags.", "other:object", "tags", "other:get", "tags,tags/{id}", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
        res.add(new String[]{"VIEW", "title", "TrackerDomains", "description", "Query the available tracker domains.", "other:object", "tracker-domains", "other:get", "tracker-domains,tracker-domains/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "Users", "description", "Query the available users.", "other:object", "users", "other:get", "users,users/{id}", "other:supportgetdeleted", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "VisitorActivities", "description", "Retrieve visitor activities.", "other:object", "visitor-activities", "other:get", "visitor-activities,visitor-activities/{id}", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "Visitors", "description", "Retrieve visitors.", "other:object", "visitor", "other:get", "visitors,visitors/{id}", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        res.add(new String[]{"VIEW", "title", "VisitorsPageViews", "description", "Retrieve visitors page views.", "other:object", "visitor-page-views", "other:get", "visitor-page-views,visitor-page-views/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // This is the last of 39 entries, added in alphabetical order of title. ArrayList keeps
        // insertion order, so getObjects returns them in exactly this order.
        res.add(new String[]{"VIEW", "title", "Visits", "description", "Retrieve visits.", "other:object", "visits", "other:get", "visits,visits/{id}", "other:supportgetdeleted", "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    }

    /**
     * Leaves the list empty, so getObjects on the default connector returns an empty list. Entries
     * added here would appear through getDefault, because registerConnectors has already stored
     * this list.
     */
    private static void addDefaultObjects(List<String[]> objects) {
        // no predefined objects for the default connector
    }

    /**
     * Adds 25 descriptors for the V3 id. Unlike populateResources, these entries name how they are
     * read through other:selectOperation or other:readPaths, and some tables also give
     * other:createPaths.
     */
    private static void addV3Objects(List<String[]> objects) {
        // Uses other:selectOperation read and has no other:readPaths, whereas most entries below
        // give other:readPaths id.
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
        // Its other:createPaths value joins two names with &, while Opportunities separates its
        // two with a comma. This class stores both strings as written and parses neither.
        objects.add(new String[] { "TABLE", "title", "ListMemberships", "description", "Retrieve and modify list memberships.", "other:object", "listMembership", "other:readPaths", "id", "other:createPaths", "listId&prospectId", "other:repeatXPath", "list_membership", "other:supportgetdeleted", "true" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "Lists", "description", "Retrieve and modify lists.", "other:object", "list", "other:readPaths", "id", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        // Shares other:object emailTemplate with EmailTemplates. It differs by selecting with
        // listOneToOne and adding the repeatXPath value emailTemplates/templates.
        objects.add(new String[] { "VIEW", "title", "OneToOneEmails", "description", "Retrieve one to one emails.", "other:object", "emailTemplate", "other:selectOperation", "listOneToOne", "other:repeatXPath", "emailTemplates/templates", "other:supportsArchived", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "TABLE", "title", "Opportunities", "description", "Retrieve and modify opportunities.", "other:object", "opportunity", "other:readPaths", "id", "other:createPaths", "prospectEmail,prospectId", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] { "TABLE", "title", "ProspectAccounts", "description", "Retrieve and modify prospect accounts.", "other:object", "prospectAccount", "other:readPaths", "id" , "other:isinternal", "true", "other:supportgetdeleted", "false" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        // Only Prospects and Users list two read paths, id,email. Prospects also names email as
        // its create path.
        objects.add(new String[] { "TABLE", "title", "Prospects", "description", "Retrieve and modify prospects.", "other:object", "prospect", "other:readPaths", "id,email", "other:createPaths", "email", "other:supportgetdeleted", "true", "other:isinternal", "true" ,"other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
        objects.add(new String[] {"VIEW", "title", "TagObjects", "description", "Retrieve tag objects.", "other:object", "tagObject", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Tags", "description", "Retrieve tags.", "other:object", "tag", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Users", "description", "Retrieve users.", "other:object", "user", "other:readPaths", "id,email", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] {"VIEW", "title", "VisitorActivities", "description", "Retrieve visitor activities.", "other:object", "visitorActivity", "other:readPaths", "id", "other:repeatXPath", "visitor_activity", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Visitors", "description", "Retrieve visitors.", "other:object", "visitor", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        // VisitorsPageViews and Visits both use other:object visit. They differ in how they
        // select: other:selectOperation query versus other:readPaths id.
        objects.add(new String[] {"VIEW", "title", "VisitorsPageViews", "description", "Retrieve visitors page views.", "other:object", "visit", "other:selectOperation", "query", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
        objects.add(new String[] { "VIEW", "title", "Visits", "description", "Retrieve visits.", "other:object", "visit", "other:readPaths", "id", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false" });
    }

    /**
     * Adds 25 descriptors for the V4 id: the same entries, in the same order, as addV3Objects.
     * They are separate arrays in a separate list, so changing one version's entries leaves the
     * other unchanged.
     */
    private static void addV4Objects(List<String[]> objects) {
        // Editing an entry here does not touch the V3 list. A change meant for both versions must
        // be made in both methods.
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
