package de.midelor.log4e.preferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

import de.midelor.exception.PreferenceException;

/**
 * The preference nodes in use, per key.
 */
public class PreferenceNodes {

	/**
	 * Moves properties between maps and preference nodes.
	 */
	public static class Serializer {

		/**
		 * Static, so every caller shares one node per key; storing again under the same key
		 * replaces the earlier node.
		 */
		private static final Map<String, Preferences> nodes = new HashMap<String, Preferences>();

		/**
		 * Keeps the node last looked up for the key.
		 *
		 * @param      key   key of the properties
		 * @param      node  preferences node
		 */
		public static void store(String key, Preferences node) {
			nodes.put(key, node);
		}

		/**
		 * Puts every entry of the map into the node.
		 *
		 * @param      props  the properties
		 * @param      node   preferences node
		 */
		public static void store(Map props, Preferences node) {
			for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// String.valueOf writes a null key or value as the text "null" instead of failing;
				// nothing is flushed here.
				node.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}

		/**
		 * Load the properties of the node kept for the key.
		 *
		 * @param      key   key of the properties
		 * @return     the properties, empty when no node is kept.
		 * @throws     PreferenceException preference exception
		 */
		public static Properties loadProperties(String key) throws PreferenceException {
			Properties properties = new Properties();
			// An unknown key gives empty properties, not an error.
			Preferences node = nodes.get(key);
			if (null != node) {
				try {
					String[] names = node.keys();
					for (int i = 0; i < names.length; i++) {
						// keys() lists only keys that hold a value in this node, so the null
						// default is not expected here.
						properties.setProperty(names[i], node.get(names[i], null));
					}
				} catch (BackingStoreException e) {
					throw new PreferenceException(e);
				}
			}
			return properties;
		}
	}
}
