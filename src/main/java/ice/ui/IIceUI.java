/*
 * Contract that lets helpers read, write and clear a control's string value by key, without
 * knowing its widget type.
 */
package ice.ui;

/**
 * 可按key（默认为控件的tag）读写字符串值的控件
 */
public interface IIceUI {

    String getValue();

    void setValue(String value);

    String getKey();

    boolean isPollute();

    void clear();
}
