package de.midelor.log4e.preferences;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

import de.midelor.exception.PreferenceException;
import de.midelor.util.PreferenceHelper;

/**
 * Access to the preference nodes of a named node and key.
 */
public class Log4ePreferences {

    private static final Logger LOG = 
            		Logger.getLogger(Log4ePreferences.class);
	
	/**
	 * Scope names used as the first path segment under the root preferences node.
	 */
	public static final String SCOPE_INSTANCE = "instance";
	public static final String SCOPE_PROJECT  = "project";
	public static final String DOT = ".";
	protected String nodeName;
	protected String qualifier;
	protected String key;
	protected String separator;
	
	/**
	 * Constructor sets nodeName and key and uses the dot as separator.
	 *
	 * @param      nodeName  name of the node
	 * @param      key   key of the properties
	 */
	public Log4ePreferences(String nodeName, String key) {
		this.nodeName  = nodeName;
		this.key       = key;
		// The dot is only the default; setSeparator can replace it at any time.
		setSeparator(DOT);
	}
	
	/**
	 * Return the preferences node for the given scope.
	 *
	 * @param      scope  preference Scope
	 * @return     preferences node.
	 */
	public Preferences getPreferencesNode(String scope)
				throws PreferenceException {
		if (LOG.isDebugEnabled()){
			LOG.debug("getPreferencesNode(String scope) - start");
		}

		// Passes no project and no path, so the three-argument form decides which levels are
		// added.
		Preferences returnPreferences = getPreferencesNode(scope, null);
		if (LOG.isDebugEnabled()){
			LOG.debug("getPreferencesNode(String scope) - end");
		}
		return returnPreferences;
	}
	
	/**
	 * Return the preferences node for project scope.
	 *
	 * @param      scope  preference scope.
	 * @param      project   resource
	 * @return     preferences node.
	 */
	public Preferences getPreferencesNode(String scope, String project)
				throws PreferenceException {
		if (LOG.isDebugEnabled()){
			LOG.debug("getPreferencesNode(String scope, String project) - start");
		}

		Preferences returnPreferences = getPreferencesNode(scope, project, null);
		if (LOG.isDebugEnabled()){
			LOG.debug("getPreferencesNode(String scope, String project) - end");
		}
		return returnPreferences;
	}
	
	/**
	 * Return the preferences node for project scope.
	 *
	 * @param      scope  preference scope
	 * @param      project   resource
	 * @param      path  eclipse path
	 * @return     preferences node.
	 */
	public Preferences getPreferencesNode(String scope, String project, String path)
				throws PreferenceException {

		if (LOG.isDebugEnabled()){
			LOG.debug("getPreferencesNode(String scope, String project, String path) - start");
		}
		// The node path is scope, then project, then nodeName, then path, so scope "project",
		// project "p1", nodeName "n" and path "a" give /project/p1/n/a.
		Preferences node = 
						Platform.getPreferencesService().getRootNode().node(scope);
		// The project level is added only for the project scope, so a project passed with the
		// instance scope is ignored and the node is shared across projects.
		if (PreferenceHelper.isDefined(project) && SCOPE_PROJECT.equals(scope)) {
			node = node.node(project);
		}
		// nodeName is always appended, even when no project or path is given.
		node = node.node(nodeName);

		if (PreferenceHelper.isDefined(path)) {
			node = node.node(path);
		}
		
		if (null != node) {
			try {
				// sync reloads the node from its backing store; a failure is only logged and the
				// node is still returned, possibly with stale values.
				node.sync();
			} catch (BackingStoreException bse) {
				LOG.error("getPreferencesNode(String scope, String project, String path) - node.sync() fail ignored", bse);
			}
			// This runs on every lookup, including those made by removeProperty and storeSettings,
			// always with the key given to the constructor.
			PreferenceNodes.Serializer.store(key, node);
		}
		if (LOG.isDebugEnabled()){
			LOG.debug("getPreferencesNode(String scope, String project, String path) - end");
		}
		return node;
		

	}
	
	/**
	 * Remove the property at the given node.
	 *
	 * @param      property    property's name
	 * @param      scope   preference scope
	 * @param      project     resource
	 * @throws     PreferenceException preference exception
	 */
	public void removeProperty(String property, String scope, String project)
		throws PreferenceException {
		removeProperty(property, scope, project, null);
	}
	
	/**
	 * Remove the property at the given node.
	 *
	 * @param      property    property's name
	 * @param      scope   preference scope
	 * @param      project     resource
	 * @param      path    eclipse path
	 * @throws     PreferenceException preference exception
	 */
	public void removeProperty(String property, String scope, String project, String path)
		throws PreferenceException {
		Preferences node = getPreferencesNode(scope, project, path);
		if (null != node) {
			// The removal is only in memory until flush succeeds.
			node.remove(property);
			try {
				// Unlike sync in getPreferencesNode, a flush failure is rethrown as
				// PreferenceException, so the change is never reported as stored when it was not
				// written.
				node.flush();
			} catch (BackingStoreException e) {
				LOG.error("removeProperty(String property, String scope, String project, String path)", e);
				throw new PreferenceException(e);
			}
		}
	}
	
	
	/**
	 * Store properties as preferences.
	 *
	 * @param      props    the props
	 * @param      scope   preference scope.
	 * @throws     PreferenceException preference exception
	 */
	public void storeSettings(Map props, String scope)
    	throws PreferenceException {

		if (LOG.isDebugEnabled()){
			LOG.debug("storeSettings(Map settings, String scope) - start");
		}

		// Passes no project and no path, so the settings go directly under scope and nodeName.
		storeSettings(props, scope, null, null);
		if (LOG.isDebugEnabled()){
			LOG.debug("storeSettings(Map settings, String scope) - end");
		}
	}

	/**
	 * Store properties as preferences.
	 *
	 * @param      props    the props
	 * @param      scope   preference scope
	 * @param      project     resource
     * @throws     PreferenceException preference exception
	 */
	public void storeSettings(Map props, String scope, String project) 
    	throws PreferenceException {

		if (LOG.isDebugEnabled()){
			LOG.debug("storeSettings(Map settings, String scope, String project) - start");
		}

		storeSettings(props, scope, project, null);
		if (LOG.isDebugEnabled()){
			LOG.debug("storeSettings(Map settings, String scope, String project) - end");
		}
	}

	/**
	 * Serialize Map to preferences store.
	 *
	 * @param      props    the properties
	 * @param      scope   preference scope
	 * @param      project     resource
	 * @param      path    eclipse path
 	 * @throws     PreferenceException preference exception
	 */
	protected void storeSettings(Map props, String scope, String project, String path) 
    	throws PreferenceException {

		if (LOG.isDebugEnabled()){
			LOG.debug("storeSettings(Map settings, String scope, String project, String path) - start");
		}
		Preferences node = getPreferencesNode(scope, project, path);
		if (null != node) {
			// The whole map is handed to the serializer before a single flush, so one flush
			// failure reports the entire batch as failed.
			PreferenceNodes.Serializer.store(props, node);
			try {
				node.flush();
			} catch (BackingStoreException e) {
				LOG.error("storeSettings(Map settings, String scope, String project, String path)", e);
				throw new PreferenceException(e);
			}
		}
		if (LOG.isDebugEnabled()){
			LOG.debug("storeSettings(Map settings, String scope, String project, String path) - end");
		}
	}
	
    /**
     * Load the default properties.
     *
     * @return     the default properties
     * @throws     PreferenceException preference exception
     */
    public Properties getDefaultProperties()
		throws PreferenceException {

    	if (LOG.isDebugEnabled()){
			LOG.debug("getDefaultProperties() - start");
		}

		// Loads by key alone, so scope, project and path play no part here.
		Properties properties = PreferenceNodes.Serializer.loadProperties(key);
		if (LOG.isDebugEnabled()){
			LOG.debug("getDefaultProperties() - end");
		}
		return properties;
	}

	/**
	 * Gets the separator used to name properties.
	 *
	 * @return     the separator
	 */
	public String getSeparator(){ 
		return separator; 
	}
	
	/**
	 * Sets the separator used to name properties.
	 *
	 * @param      separator the separator
	 */
	public void setSeparator(String separator){ 
		this.separator = separator; 
	}
}
