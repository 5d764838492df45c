/*
 * Copies portal protocol objects into view objects field by field: a portal together with its
 * element list, and a list of menus. Each public method returns null for null input. The protected
 * helpers do the same for each item, so a null menu or element inside a list becomes a null entry
 * rather than being skipped. Output lists are new collections in input order, and target fields
 * not set here keep their defaults.
 */
package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.protocol.portal.AppMenu;
import com.belrebex.protocol.portal.AppPortal;
import com.belrebex.protocol.portal.AppPortalElement;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;

import java.util.ArrayList;
import java.util.List;

public class PortalMapperImpl implements PortalMapper {

    @Override
    public AppPortalVo ace2AppPortalVo(AppPortal appPortal) {
        if ( appPortal == null ) {
            return null;
        }

        AppPortalVo appPortalVo = new AppPortalVo();

        appPortalVo.setPortalId( appPortal.getPortalId() );
        appPortalVo.setPortalName( appPortal.getPortalName() );
        appPortalVo.setConfig( appPortal.getConfig() );
        // A null element list stays null on the view object rather than becoming an empty list, so
        // readers of getElements must test for null.
        appPortalVo.setElements( appPortalElementListToAppPortalElementVoArrayList( appPortal.getElements() ) );

        return appPortalVo;
    }

    @Override
    public List<AppMenuVo> ace2AppMenuVoList(List<AppMenu> appMenus) {
        if ( appMenus == null ) {
            return null;
        }

        // Sized to the input, and filled in the same order with one entry per input item.
        List<AppMenuVo> list = new ArrayList<AppMenuVo>( appMenus.size() );
        for ( AppMenu appMenu : appMenus ) {
            list.add( appMenuToAppMenuVo( appMenu ) );
        }

        return list;
    }

    /**
     * Copies nine fields one to one without converting any value.
     */
    protected AppMenuVo appMenuToAppMenuVo(AppMenu appMenu) {
        if ( appMenu == null ) {
            return null;
        }

        AppMenuVo appMenuVo = new AppMenuVo();

        appMenuVo.setMenuId( appMenu.getMenuId() );
        appMenuVo.setMenuName( appMenu.getMenuName() );
        appMenuVo.setShortName( appMenu.getShortName() );
        appMenuVo.setDefaultIndex( appMenu.getDefaultIndex() );
        appMenuVo.setSettings( appMenu.getSettings() );
        appMenuVo.setConfig( appMenu.getConfig() );
        appMenuVo.setPid( appMenu.getPid() );
        appMenuVo.setLevel( appMenu.getLevel() );
        appMenuVo.setPortalId( appMenu.getPortalId() );

        return appMenuVo;
    }

    protected AppPortalElementVo appPortalElementToAppPortalElementVo(AppPortalElement appPortalElement) {
        if ( appPortalElement == null ) {
            return null;
        }

        AppPortalElementVo appPortalElementVo = new AppPortalElementVo();

        appPortalElementVo.setEleId( appPortalElement.getEleId() );
        appPortalElementVo.setElementId( appPortalElement.getElementId() );
        appPortalElementVo.setElementType( appPortalElement.getElementType() );
        appPortalElementVo.setElementName( appPortalElement.getElementName() );
        appPortalElementVo.setSettings( appPortalElement.getSettings() );
        appPortalElementVo.setConfig( appPortalElement.getConfig() );

        return appPortalElementVo;
    }

    /**
     * Returns an ArrayList because AppPortalVo.setElements takes an ArrayList rather than a List.
     */
    protected ArrayList<AppPortalElementVo> appPortalElementListToAppPortalElementVoArrayList(List<AppPortalElement> list) {
        if ( list == null ) {
            return null;
        }

        ArrayList<AppPortalElementVo> arrayList = new ArrayList<AppPortalElementVo>( list.size() );
        for ( AppPortalElement appPortalElement : list ) {
            arrayList.add( appPortalElementToAppPortalElementVo( appPortalElement ) );
        }

        return arrayList;
    }
}
