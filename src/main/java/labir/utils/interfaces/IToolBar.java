package labir.utils.interfaces;

import org.eclipse.swt.widgets.ToolBar;

/**
 * Обработчик нажатий на кнопки панели.
 */
public interface IToolBar {
	/**
	 * @param toolBar панель с кнопками
	 * @param idx номер кнопки без учёта разделителей, от 0
	 */
	void selectToolbarItem(ToolBar toolBar, int idx);
}
