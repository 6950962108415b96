package com.evvovio.framework.util;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class EnvironmentHelperTest {

	// env.properties is read from the class path; setEnvProperty changes what is read.
	@Test
	public void readsEnvPropertiesAndTakesSettings() {
		EnvironmentHelper env = EnvironmentHelper.getInstance();
		assertEquals("1.0", env.getFrameworkVersion());
		assertEquals("UTF-8", env.getEncode());
		assertEquals("zh_CN", env.getLanConfig());
		try {
			env.setEnvProperty("LAN", "en_US");
			assertEquals("en_US", env.getLanConfig());
		} finally {
			env.setEnvProperty("LAN", "zh_CN");
		}
	}
}
