package com.peldedex.lanedrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	static Object field(Object object, String name) throws Exception
	{
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void startReachesStartScreen() throws Exception
	{
		StartGame phone = StartGame.launch();
		phone.frames(3);

		assertEquals(1, field(phone.renderer, "screenIndex"));
		assertNotNull(field(phone.renderer, "startScreen"));
		assertEquals(3, phone.renderer.dataSource.laneCategories.size());
	}
}
