// Stand-in for Jespa's SecurityPrincipal (no registry serves Jespa): the user an authentication
// established, with the user name and the Windows domain.
package jespa.security;

import java.security.Principal;

public interface SecurityPrincipal extends Principal {

	String getUsername();

	String getDomain();
}
