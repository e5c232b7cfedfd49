package defaultpackage;

/** Hears a tap on the text canvas's selected text: its words are to be edited again. */
public interface OnEditTextClickListener {
    void onEditTextClick(TextSticker text);
}
