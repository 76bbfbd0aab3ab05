package com.jalsalor.wojingtong.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

/**
 * 设备注册(101)：后台替身按UUID发放APPID
 */
@RunWith(RobolectricTestRunner.class)
public class AppIdTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	@Test
	public void sameDeviceGetsSameAppIdOtherDeviceAnother() {
		Context context = RuntimeEnvironment.getApplication();
		InterfaceWJTImpl wjt = new InterfaceWJTImpl();
		String first = wjt.getAppID(context, "860000000000011");
		assertEquals(BackendStandIn.start().appIdOf("860000000000011"), first);
		assertEquals(first, wjt.getAppID(context, "860000000000011"));
		String other = wjt.getAppID(context, "860000000000022");
		assertEquals(BackendStandIn.start().appIdOf("860000000000022"), other);
		assertNotEquals(first, other);
	}

	@Test
	public void serverDownGivesEmptyAppId() {
		BackendStandIn.start().stop();
		try {
			assertEquals("", new InterfaceWJTImpl().getAppID(RuntimeEnvironment.getApplication(), "860000000000033"));
		} finally {
			// Restart in finally so tests running afterwards, in any order, find the backend up.
			BackendStandIn.start();
		}
	}
}
