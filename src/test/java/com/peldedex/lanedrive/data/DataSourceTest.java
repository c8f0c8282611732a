/*
 * Checks that DataSource fills laneCategories from the gameData.xml asset in file order. It also
 * checks that when the XML breaks off partway, DataSource keeps the lanes and cars it read before
 * the break. The second test gives DataSource a ZIP of its own through a Context whose getAssets
 * returns an AssetManager pointed at that file.
 */
package com.peldedex.lanedrive.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsLanesAndCarsInFileOrder()
	{
		DataSource dataSource = new DataSource(RuntimeEnvironment.getApplication());

		assertEquals(3, dataSource.laneCategories.size());
		// The bundled data holds lanes 3, 4 and 5 in that order, each with cars coded 0 to 3.
		for(int i = 0; i < 3; i++)
		{
			LaneSelectionData lane = dataSource.laneCategories.get(i);
			assertEquals(i + 3, lane.lane);
			assertEquals(4, lane.carDataList.size());
			for(int car = 0; car < 4; car++)
			{
				assertEquals(car, lane.carDataList.get(car).playCarData.carCode);
			}
		}
		LaneSelectionData five = dataSource.laneCategories.get(2);
		assertEquals(269, five.vehiclePosX, 0);
		assertEquals(144, five.barrierPosX, 0);
	}

	@Test
	public void keepsWhatWasReadBeforeTheFileBreaksOff() throws Exception
	{
		// The text stops inside the attributes of the second lanes element. The first lanes
		// element is complete and holds two vehicles blocks with one car each, so one lane with
		// cars 2 and 3 is expected.
		String broken = "<gameData><lanes lane=\"3\" roadPosX=\"44\" vehiclePosX=\"269\" rightScenePosX=\"556\""
				+ " leftScenePosX=\"-212\" barrierPosX=\"254\"><vehicles><car code=\"2\" /></vehicles>"
				+ "<vehicles><car code=\"3\" /></vehicles></lanes><lanes lane=\"4\" roadPos";
		File apk = folder.newFile("broken.apk");
		try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk)))
		{
			zip.putNextEntry(new ZipEntry("assets/gameData.xml"));
			zip.write(broken.getBytes(StandardCharsets.UTF_8));
		}
		// Reflection builds an AssetManager and adds the ZIP as an asset path, so its
		// assets/gameData.xml entry is what DataSource reads through the wrapped Context.
		AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			@Override
			public AssetManager getAssets()
			{
				return assets;
			}
		};

		DataSource dataSource = new DataSource(context);

		assertEquals(1, dataSource.laneCategories.size());
		assertEquals(2, dataSource.laneCategories.get(0).carDataList.size());
		assertEquals(3, dataSource.laneCategories.get(0).carDataList.get(1).playCarData.carCode);
	}
}
