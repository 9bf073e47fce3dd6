package labir.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

/**
 * Кэш изображений, иконок программ и курсоров.
 */
public class IconCache {
	// загруженные изображения, по индексу их берёт и ToolBarCreater
	static Image[] images = new Image[0];

	// иконки программ
	private final List<Image> programImages = new ArrayList<>();

	// курсоры
	private Cursor[] cursors = new Cursor[0];

	// каталог с изображениями в class path
	private String imagesDir = "";

	public void setImagesDir(String imagesDir) {
		this.imagesDir = imagesDir;
	}

	/**
	 * Загрузить изображения, i-е изображение - names[i].
	 */
	public void loadImages(Display display, String[] names) {
		IconCache.images = new Image[names.length];
		for (int i = 0; i < names.length; i++) {
			try (InputStream in = IconCache.class.getResourceAsStream(this.imagesDir + names[i])) {
				IconCache.images[i] = new Image(display, in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/**
	 * Загрузить курсоры по константам SWT.CURSOR_*.
	 */
	public void loadCursors(Display display, int[] styles) {
		this.cursors = new Cursor[styles.length];
		for (int i = 0; i < styles.length; i++) {
			this.cursors[i] = new Cursor(display, styles[i]);
		}
	}

	public Image getImage(int idx) {
		return IconCache.images[idx];
	}

	/**
	 * Иконка программы, null если её нет.
	 */
	public Image getProgramImage(Program program) {
		ImageData data = program.getImageData();
		if (data == null) {
			return null;
		}
		Image image = new Image(Display.getCurrent(), data);
		this.programImages.add(image);
		return image;
	}

	/**
	 * Освободить все созданные изображения и курсоры.
	 */
	public void freeResources() {
		for (Image image : IconCache.images) {
			image.dispose();
		}
		for (Image image : this.programImages) {
			image.dispose();
		}
		for (Cursor cursor : this.cursors) {
			cursor.dispose();
		}
		this.programImages.clear();
	}
}
