/*
 * Side index bar listener that scrolls the contact list to the first row for the touched letter.
 */
package unnamed;

import com.mirera.select.city.SideBar;

/**
 * 侧边fastbar
 *
 */
class SideBarListener implements SideBar.OnLetterChangeListener {
    final ContactFragment fragment;

    SideBarListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public void onLetterChanged(String s) {
        try{
            int position = fragment.contactAdapter.getPosition(s);
            // A position of -1 means no row for that letter. The header count is added because
            // adapter positions do not include the list's header views. Any exception is printed
            // and ignored.
            if(position != -1)
                fragment.contactListView.setSelection(position + fragment.contactListView.getHeaderViewsCount());                
        }catch(Exception e){
            e.printStackTrace();
        }            
    }
}
