/*
 * Loads named SQL statements from XML documents into a map that getNamedQuerySQL reads by name. At
 * afterPropertiesSet, the locations from every NamedQueryXmlLocation bean are appended to the
 * configured sqlLocations. Each file: or classpath: location is then parsed with the
 * NamedqueriesDocument binding, and each query's content is stored under its name. A resource that
 * fails to open or parse is logged and skipped, so its names stay absent instead of stopping
 * startup.
 */
package com.elnodex.ark.jdbc.query;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.XmlException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;

/**
 * 查询工厂。<br/>
 * 查询词保存在{@link Map}中
 * 
 */
public class NamedQuerySQLFactory implements InitializingBean {

	private static Logger logger = LoggerFactory.getLogger(NamedQuerySQLFactory.class);

	@Autowired(required = false)
	private List<NamedQueryXmlLocation> fixedLocations;

	/**
	 * Defaults to an empty array so concatenation and the load loop work when nothing is
	 * configured.
	 */
	private String[] sqlLocations = new String[0];

	public void setSqlLocations(String[] sqlLocations) {
		this.sqlLocations = sqlLocations;
	}

	private Map<String, String> SQLMap = new HashMap<String, String>();

	public String getNamedQuerySQL(String name) {
		return SQLMap.get(name);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		logger.info("loading NamedQuery from resources");
		this.loadResources();
	}

	public void loadResources() {
		
		//== load fixed locations
		if(fixedLocations!=null&&fixedLocations.size()>0){
			for(NamedQueryXmlLocation fixedLocation:this.fixedLocations){
				String[] locations = fixedLocation.getLocations();
				if(locations!=null&&locations.length>0){
					// Fixed locations load after the configured ones. A query name repeated in
					// them therefore replaces the earlier text.
					sqlLocations = StringUtils.concatenateStringArrays(sqlLocations, locations);
				}
			}
		}
		
		//== add from each location
		for (String location : sqlLocations) {
			logger.info("loading from '" + location + "'");
			
			//== file
			if (location.indexOf("file:") == 0) {
				// Drops the five-character "file:" prefix, so "file:/etc/q.xml" reads
				// "/etc/q.xml".
				location = location.substring(5);
				try (InputStream in = new FileSystemResource(location)
						.getInputStream()) {
					loadResource(in);
				} catch (IOException e) {
					logger.warn("ignoring (error loading) '" + location + "'");
				}
				
			}
			
			//== classpath
			else if (location.indexOf("classpath:") == 0) {
				// Drops the ten-character "classpath:" prefix before resolving the resource.
				location = location.substring(10);
				Resource res = new ClassPathResource(location);
				try (InputStream in = res.getInputStream()) {
					loadResource(in);
				} catch (IOException e) {
					logger.warn("ignoring (error loading) '" + location + "'");
				}
				
			}
			
			else {
				logger.info("ignoring (unknown stream) '" + location + "'");
			}
		}
	}

	private void loadResource(InputStream resource) {
		NamedqueriesDocument namedqueriesDoc;
		try {
			namedqueriesDoc = NamedqueriesDocument.Factory.parse(resource);
			NamedqueriesDocument.Namedqueries.Namedquery[] namedqueries = namedqueriesDoc
					.getNamedqueries().getNamedqueryArray();
			for (NamedqueriesDocument.Namedqueries.Namedquery namedquery : namedqueries) {
				// A name loaded again overwrites the previous entry.
				this.SQLMap.put(namedquery.getName(), namedquery.getContent());
			}
		} catch (XmlException e) {
			logger.error(e.getMessage());
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

}
