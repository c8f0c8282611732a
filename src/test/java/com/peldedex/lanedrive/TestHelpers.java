package com.peldedex.lanedrive;

import java.lang.reflect.Field;

/**
 * Reads the game's private state and turns game units into the surface pixels that StartGame
 * delivers (1080 x 1920: scale 1.8, bars of 42 pixels above and below).
 */
final class TestHelpers
{
	static Object field(Object object, String name) throws Exception
	{
		Class<?> type = object.getClass();
		while(true)
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			}
			catch (NoSuchFieldException e)
			{
				type = type.getSuperclass();
				if(type == null)
				{
					throw e;
				}
			}
		}
	}

	static int screen(StartGame phone) throws Exception
	{
		return (Integer) field(phone.renderer, "screenIndex");
	}

	static int popup(StartGame phone) throws Exception
	{
		return (Integer) field(phone.renderer, "popupIndex");
	}

	static void tap(StartGame phone, float x, float y)
	{
		phone.tap(x * 1.8f, y * 1.8f + 42);
	}

	static void drag(StartGame phone, float x1, float y1, float x2, float y2)
	{
		phone.drag(x1 * 1.8f, y1 * 1.8f + 42, x2 * 1.8f, y2 * 1.8f + 42);
	}
}
