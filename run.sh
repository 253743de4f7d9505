#!/bin/sh
# Builds the plug-in and starts the program:                ./run.sh
# Builds it and runs the tests inside the started program:  ./run.sh test
set -e
cd "$(dirname "$0")"
T=$PWD/target
mvn -B -q package
mode=${1:-run}
for b in batik jxpath junit; do
  java -jar "$T/wrap/biz.aQute.bnd.jar" buildx -o "$T/wrap/$b-bundle.jar" "bnd/$b.bnd"
done
bundles="$T/plugins/*.jar $T/wrap/batik-bundle.jar $T/wrap/jxpath-bundle.jar $T/*-1.0.0.jar $T/*-stub.jar"
app=com.obvelin.huawei.platform.rcp.application
if [ "$mode" = test ]; then
  bundles="$bundles $T/wrap/junit-bundle.jar $T/*-tests.jar"
  app=com.obvelin.huawei.platform.rcp.tests
  rm -rf "$T/test-workspace"
fi
list=
for j in $bundles; do
  case ${j##*/} in
    org.eclipse.osgi.jar|org.eclipse.equinox.launcher.jar) continue;;
    org.eclipse.equinox.common.jar|org.apache.felix.scr.jar|org.eclipse.equinox.event.jar) j=$j@2:start;;
    org.eclipse.core.runtime.jar|*-stub.jar) j=$j@start;;
  esac
  list="$list${list:+,}reference:file:$j"
done
mkdir -p "$T/$mode-configuration"
cat > "$T/$mode-configuration/config.ini" <<END
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
eclipse.application=$app
eclipse.product=com.obvelin.huawei.platform.rcp.product
END
# Equinox's Java launcher ends the program with the application's exit code; 23 asks for a restart,
# which this loop does as Eclipse's native launcher would.
while :; do
  rc=0
  java -Dosgi.framework="file:$T/plugins/org.eclipse.osgi.jar" -jar "$T/plugins/org.eclipse.equinox.launcher.jar" -clean \
    -configuration "$T/$mode-configuration" -data "$T/$mode-workspace" -consoleLog || rc=$?
  [ $rc = 23 ] || exit $rc
done
