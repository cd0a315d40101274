/*
 * Callback for choosing one of a contact's several numbers. The chosen entry becomes the static
 * last dialed number and goes to the fragment's checkNumber together with its original form. The
 * index must be a valid position in items.
 */
package unnamed;

/**
 * 多个号码选择回调
 *
 */
class PhoneSelectListener implements ResultCallback {
    final ContactFragment fragment;
    private final String[] items;
    private final String name;
    private final String countryCode;
    private final int selectType;

    PhoneSelectListener(ContactFragment fragment, String[] items, String name, String countryCode, int selectType) {
        super();
        this.fragment = fragment;
        this.items = items;
        this.name = name;
        this.countryCode = countryCode;
        this.selectType = selectType;
    }

    @Override
    public void onResult(int index, Object obj) {
        ContactFragment.lastDialedNumber = items[index].toString();
        String oldnumber = ContactFragment.lastDialedNumber;
        // A leading plus is rewritten to a 00 prefix, so "+44123" becomes "0044123", while
        // oldnumber keeps the "+44123" form for checkNumber.
        if(ContactFragment.lastDialedNumber.startsWith("+"))
        {
            oldnumber=ContactFragment.lastDialedNumber;
            ContactFragment.lastDialedNumber="00" + ContactFragment.lastDialedNumber.substring(1, ContactFragment.lastDialedNumber.length());
        }
        fragment.checkNumber(name, ContactFragment.lastDialedNumber, countryCode, selectType,oldnumber);
    }
}
