package unnamed;
public class AboutPolicyStatusTest {
	@org.junit.Test
	public void probe() {}
}
