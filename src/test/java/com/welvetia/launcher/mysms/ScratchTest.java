package com.welvetia.launcher.mysms;
import com.android.internal.telephony.ISms;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void t() throws Exception {
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		System.out.println("SVC " + android.os.ServiceManager.getService("isms"));
		System.out.println("TSM " + android.telephony.TelephonyFrameworkInitializer.getTelephonyServiceManager());
		System.out.println("REG " + android.telephony.TelephonyFrameworkInitializer.getTelephonyServiceManager().getSmsServiceRegisterer().get());
	}
}
