/*
 * Builds and caches a map from each file in the plugins directory to the package names of the
 * classes it holds as a jar. The first call to getPluginPackageMap scans the directory; later
 * calls reuse the cache and hand out deep copies, so callers cannot alter it. The other public
 * methods derive a flat package set or the file-name list from those copies.
 */
package com.dortevia.plugins;

import com.dortevia.util.logging.FBLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang3.SerializationUtils;

public class PluginScannerUtil
{
	/**
	 * Filled lazily on first use, under the class lock, and never refreshed.
	 */
	private static Map<String, Set<String>> pluginPackageMap;
	
	/**
	 * return the mapping of plugin jars to the packages they contain
	 */
	public static synchronized Map<String, Set<String>> getPluginPackageMap()
	{
		if (pluginPackageMap == null)
		{
			loadPluginClasses();
		}
		
		Map<String, Set<String>> returnMap = new HashMap<String, Set<String>>();
		
		for (Map.Entry<String, Set<String>> entry : pluginPackageMap.entrySet())
		{
			// The cast holds because loadPluginClasses only stores HashSets.
			returnMap.put(entry.getKey(), SerializationUtils.clone((HashSet<String>)entry.getValue()));
		}
		
		return returnMap;
	}
	
	/**
	 * Return a flattened set of all the packages from all the plugins
	 */
	public static Set<String> getAllPluginPackageSet()
	{
		Set<String> packageSet = new HashSet<String>();
		
		for (Map.Entry<String, Set<String>> entry : getPluginPackageMap().entrySet())
		{
			packageSet.addAll(entry.getValue());
		}

		// Added even when there are no plugins, so the returned set is never empty.
		packageSet.add("com.dortevia.plugins");

		return packageSet;
	}

	public static List<String> getAllPluginFiles()
	{
		return new ArrayList<String>(getPluginPackageMap().keySet());
	}
	
	private static Map<String, Set<String>> loadPluginClasses()
	{
		pluginPackageMap = new HashMap<String, Set<String>>();
		
		// Two levels above the working directory: from a/b/c it resolves to a/plugins.
		String pluginDirPath = System.getProperty("user.dir") + File.separator + ".." + File.separator + ".." + File.separator + "plugins";
		File pluginDir = new File(pluginDirPath);

		File[] pluginFileList = pluginDir.listFiles();
		
		// listFiles gives null when the path is missing or not a directory; the cached empty map
		// then stays, so no later call rescans.
		if (pluginFileList == null)
		{
			return pluginPackageMap;
		}

		for (File plugin : pluginFileList)
		{
			if(!plugin.isDirectory())
			{
				Set<String> packageSet = new HashSet<String>();

				//get the names of all the classes inside the jar file
				try(JarFile jarFile = new JarFile(plugin))
				{
					for(Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();)
					{
						JarEntry entry = entries.nextElement();
						
						if(entry.isDirectory() || !entry.getName().endsWith(".class"))
						{
							continue;
						}

						// strip the .class suffix
						String className = entry.getName().replace('/', '.');
						className = className.substring(0, className.length()-".class".length());

						// For com/x/Foo.class the name becomes com.x.Foo and the package com.x; a
						// class with no dot is in the default package and is skipped.
						int endIndex = className.lastIndexOf(".");
						
						if (endIndex > 0)
						{
							String packageName = className.substring(0, endIndex);
							packageSet.add(packageName);
						}
					}
				}
				catch(IOException e)
				{
					FBLogger.error(e.getMessage(), e);
				}
				
				// Keyed by bare file name; a file that failed to open as a jar is still stored,
				// with whatever packages were read before the failure.
				pluginPackageMap.put(plugin.getName(), packageSet);
			}
		}
		
		return pluginPackageMap;
	}
}
