/*
 * Replacement for the camera scanner library's result, which no registry here serves: the text
 * of the code that was found.
 */
package barcode.core.result;

public class ScanResult {
    private final String text;

    public ScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
